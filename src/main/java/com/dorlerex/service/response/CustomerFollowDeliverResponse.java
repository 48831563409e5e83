/*
 * Returns the customer record after a vehicle pickup step, with the same customer fields as the
 * fail, recall and relive responses plus error code and message, all as text.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 提车
 */
public class CustomerFollowDeliverResponse extends ServiceResponse {

	/**
	 * LastFollowAt and the other timestamps are text, so ordering them or doing date math needs
	 * parsing first.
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
	public String errMsg = "";
	public String errCode = "";
}
