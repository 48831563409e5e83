/*
 * Holds the full set of extra customer data returned by one call: lookup lists of loan companies,
 * insurance companies and provinces, a colors string, and one Addition record that itself carries
 * insurance and product line items. Every nested type is a non-static inner class, so each
 * instance is tied to an enclosing response object. When built by the constructor, every field
 * starts as an empty string or an empty list.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 客户全部附加数据
 */
public class CustomerAdditionGetResponse extends ServiceResponse {
	public ArrayList<LoanCompanys> loanCompanys = new ArrayList<>();
	public ArrayList<InsurenceCompanys> insurenceCompanys = new ArrayList<>();
	public ArrayList<Provinces> provinces = new ArrayList<>();
	/**
	 * Created eagerly, so addition is non-null on a freshly constructed response before any data
	 * is set.
	 */
	public Addition addition = new Addition();
	public String colors = "";
	/**
	 * The error fields are plain strings that start empty; this class does not check them, so
	 * callers decide what an empty or filled errCode means.
	 */
	public String errCode = "";
	public String errMsg = "";

	/**
	 * Loan and insurance company entries share the same nine text fields, so code that reads one
	 * kind can mirror the other.
	 */
	public class LoanCompanys extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String Status = "";
		public String Sort = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String CompanyId = "";
		public String Id = "";
	}

	public class InsurenceCompanys extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String Status = "";
		public String Sort = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String CompanyId = "";
		public String Id = "";
	}

	public class Provinces extends ServiceResponse {
		public String Id = "";
		public String Province = "";
		public String PaiZhao = "";
		public String Sort = "";
	}

	/**
	 * Addition is a non-static inner class, so code outside this class cannot write new Addition()
	 * without an enclosing instance; this method supplies one bound to this response. It returns a
	 * new object and does not replace the addition field.
	 */
	public Addition newAddition() {
		return new Addition();
	}

	public class Addition extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String InsuranceTime = "";
		public String LoanTime = "";
		public String ProductTime = "";
		public String Status = "";
		public String ProductRemark = "";
		/**
		 * Money, fee, period and time values are held as text, so any arithmetic or date handling
		 * must parse them first, and an empty string means unset.
		 */
		public String ProductMoney = "";
		public String InsuranceRemark = "";
		public String InsuranceMoney = "";
		public String InsuranceCompany = "";
		public String LoanRemark = "";
		public String ServiceFee = "";
		public String MonthPay = "";
		public String LoanPeriod = "";
		public String LoanMoney = "";
		public String FirstPay = "";
		public String LoanCompany = "";
		public String VehicleRemark = "";
		public String OtherFee = "";
		public String PayTax = "";
		public String LicenseFee = "";
		public String LicenseSuffix = "";
		public String LicensePrefix = "";
		public String LicenseType = "";
		public String EngineNo = "";
		public String CertificationNo = "";
		public String VehicleNo = "";
		public String VehicleColor = "";
		public String PayMoney = "";
		public String VehicleModel = "";
		public String VehicleModelName = "";
		public String CustomerId = "";
		public String CompanyId = "";
		public String Id = "";

		/**
		 * Line items start as empty lists; their entries use the sibling inner types below.
		 */
		public ArrayList<InsuranceDetails> InsuranceDetails = new ArrayList<>();
		public ArrayList<ProductDetails> ProductDetails = new ArrayList<>();
	}

	/**
	 * InsuranceDetails and ProductDetails have identical fields; Count and Fee are text, so a line
	 * with Count "2" and Fee "150" needs both parsed before multiplying to 300.
	 */
	public class InsuranceDetails extends ServiceResponse {
		public String CompanyAdditionId = "";
		public String Name = "";
		public String Category = "";
		public String Count = "";
		public String Fee = "";
	}

	public class ProductDetails extends ServiceResponse {
		public String CompanyAdditionId = "";
		public String Name = "";
		public String Category = "";
		public String Count = "";
		public String Fee = "";
	}

}
