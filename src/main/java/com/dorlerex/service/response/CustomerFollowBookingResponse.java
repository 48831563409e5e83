/*
 * Returns a customer record after a booking update: identity, contact, sales owner, interest and
 * status fields, all as text, plus error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 预定-- 更新 数据
 */
public class CustomerFollowBookingResponse extends ServiceResponse {

	/**
	 * These fields match those of CustomerFollowUpdateBookingResponse in name and order, so code
	 * handling one type can be written the same way for the other.
	 */
	public String errMsg = "";
	public String errCode = "";

    public String Id = "";
    public String CompanyId = "";
    public String SaleId = "";
    public String SaleName = "";
    public String Name = "";
    public String FullHead = "";
    public String Mobile = "";
    public String Gender = "";
    public String CustomerType = "";
    public String UnitName = "";
    public String CustomerSource = "";
    public String InfoSource = "";
    public String Remark = "";
    public String Level = "";
    public String ModelId = "";
    public String ModelName = "";
    public String Budget = "";
    public String Status = "";
    public String CreatedBy = "";
    public String CreatedAt = "";
    public String UpdateAt = "";
    public String LastFollowAt = "";


}
