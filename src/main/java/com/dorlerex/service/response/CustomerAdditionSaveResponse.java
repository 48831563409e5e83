/*
 * Carries a saved addition record for a customer deal as flat text fields, plus error code and
 * message, with most of the same fields as the Addition record in CustomerAdditionGetResponse.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 成交处理
 */
public class CustomerAdditionSaveResponse extends ServiceResponse {

	public String UpdateAt = "";
	public String CreatedAt = "";
	public String InsuranceTime = "";
	public String LoanTime = "";
	public String ProductTime = "";
	public String Status = "";
	public String ProductRemark = "";
	/**
	 * Unlike the get response, product and insurance details here are single strings, not lists,
	 * so code moving data between the two types must convert them.
	 */
	public String ProductDetails = "";
	public String ProductMoney = "";
	public String InsuranceRemark = "";
	public String InsuranceMoney = "";
	public String InsuranceDetails = "";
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
	public String CustomerId = "";
	public String CompanyId = "";
	public String Id = "";
	/**
	 * An unset error code reads as an empty string rather than null when the object is built by
	 * its constructor.
	 */
	public String errCode = "";
	public String errMsg = "";
}
