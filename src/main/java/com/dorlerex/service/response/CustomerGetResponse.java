/*
 * Holds one customer's full profile as text: the customer fields shared with the follow-up
 * responses plus Weixin, RecallStatus, Tag, Address and Birthday, with error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 客户信息
 */
public class CustomerGetResponse extends ServiceResponse {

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
    /**
     * Weixin, Tag, Address and Birthday appear in none of the follow-up or update responses, so
     * copying this profile into one of those types loses them.
     */
    public String Weixin = "";
    public String FullHead = "";
    public String Name = "";
    public String SaleName = "";
    public String SaleId = "";
    public String CompanyId = "";
    public String Id = "";
    public String RecallStatus = "";
    public String Tag = "";
    public String Address = "";
    /**
     * Birthday is plain text; this class does not check its format.
     */
    public String Birthday = "";
    public String errCode = "";
    public String errMsg = "";

}
