/*
 * Holds the customer record returned after creating a customer: owner sale and company, contact
 * details, customer type, sources, level, intended model, budget, remark and timestamps.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 新建客户信息
 *
 */
public class CustomerAddResponse extends ServiceResponse {
	/**
	 * All fields, including dates such as LastFollowAt, are plain strings defaulting to empty, so
	 * callers parse them and must treat "" as unset.
	 */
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
