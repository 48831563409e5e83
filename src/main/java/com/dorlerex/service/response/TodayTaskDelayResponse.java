/*
 * Holds the reply to a request for today's delayed tasks: counts, a task type and error fields at
 * the top, and one inner Data record per task. Every field is public and starts non-null, so an
 * unset field reads as "" (or "0" for total) rather than null.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class TodayTaskDelayResponse extends ServiceResponse {
	public String now = "";
	/**
	 * Unlike count and otherTotal, this defaults to "0", so Integer.parseInt(total) gives 0 when
	 * unset, while parsing an unset count ("") throws NumberFormatException.
	 */
	public String total = "0";
	public String taskType = "";
	public String otherTotal = "";
	/**
	 * Starts empty, so a loop over data needs no null check as long as nothing assigns null to it.
	 */
	public ArrayList<Data> data = new ArrayList<Data>();
	public String count = "";
	public String errCode = "";
	public String errMsg = "";


/**
 * Data is a non-static inner class, so code outside an instance method needs an enclosing response
 * to create one, as in response.new Data().
 */
public class Data extends ServiceResponse {
		public String PlanTime = "";
		public String CompletedTime = "";
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String CreatedBy = "";
		public String Status = "";
		public String LastFollow = "";
		public String HasInsurance = "";
		public String NextRecallInterval = "";
		public String Remark = "";
		public String VisitPosition = "";
		public String PaymentMethod = "";
		public String ResultType = "";
		public String ChatMethod = "";
		public String TestModelName = "";
		public String TestModel = "";
		public String OldSaleName = "";
		public String OldSaleId = "";
		public String Level = "";
		public String ReasonType = "";
		public String Budget = "";
		public String VehicleColor = "";
		public String VehicleModelName = "";
		public String VehicleModel = "";
		public String Completed = "";
		public String PlanFollowType = "";
		public String FollowType = "";
		public String CustomerName = "";
		public String CustomerId = "";
		public String SaleName = "";
		public String SaleId = "";
		public String CompanyId = "";
		public String Id = "";
		public String CustomerMobile = "";
} 

}
