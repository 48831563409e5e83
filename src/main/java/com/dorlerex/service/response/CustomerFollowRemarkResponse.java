/*
 * Holds one follow-up entry for a customer: who followed up, how and when, planned and completed
 * times, the outcome and the vehicle discussed, plus error code and message, all as text.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 跟进详情
 */
public class CustomerFollowRemarkResponse extends ServiceResponse {

	/**
	 * PlanTime, CompletedTime and the Completed flag are all text, so any check on completion must
	 * compare strings or parse first.
	 */
	public String PlanTime = "";
	public String CompletedTime = "";
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String CreatedBy = "";
	public String Status = "";
	public String HasInsurance = "";
	public String NextRecallInterval = "";
	public String RemarkComments = "";
	public String Remark = "";
	public String VisitPosition = "";
	public String PaymentMethod = "";
	public String ResultType = "";
	public String ChatMethod = "";
	public String TestModelName = "";
	public String TestModel = "";
	/**
	 * OldSaleId and OldSaleName sit beside SaleId and SaleName, so one entry can carry two
	 * salespeople at once.
	 */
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
	public String errCode = "";
	public String errMsg = "";
}
