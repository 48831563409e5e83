/*
 * Returns the customer record after a deal update, with error code and message first and then the
 * same customer text fields, in the same order, as CustomerFollowBookingResponse.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 转成成交 - 更新
 */
public class CustomerFollowUpdateBookingResponse extends ServiceResponse {


	public String errMsg = "";
	public String errCode = "";

    /**
     * Id, CompanyId and SaleId are text, so matching them against numeric ids needs a parse or the
     * number's string form.
     */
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
