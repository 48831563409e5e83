/*
 * Holds the customer record returned after handling a follow-up: owner sale and company, contact
 * details, customer type, sources, level, intended model, budget, remark and timestamps.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * Declares the same fields as CustomerAddResponse, but the two classes are unrelated, so one
 * cannot be passed where the other is expected.
 */
public class CustomFollowHandleResponse extends ServiceResponse {
	public String LastFollowAt = "";
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String CreatedBy = "";
	public String Status = "";
	public String Budget = "";
	public String ModelName = "";
	public String ModelId = "";
	public String Level = "";
	public String Remark = "";
	public String InfoSource = "";
	public String CustomerSource = "";
	public String UnitName = "";
	public String CustomerType = "";
	public String Gender = "";
	public String Mobile = "";
	public String FullHead = "";
	public String Name = "";
	public String SaleName = "";
	public String SaleId = "";
	public String CompanyId = "";
	public String Id = "";
	public String errCode = "";
	public String errMsg = "";
}
