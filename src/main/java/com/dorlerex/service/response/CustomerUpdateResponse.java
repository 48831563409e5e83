/*
 * Returns the customer record after an edit, with the same customer text fields as the follow-up
 * responses plus error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 客户 编辑
 */
public class CustomerUpdateResponse extends ServiceResponse {

    /**
     * Unlike CustomerGetResponse, this type has no Weixin, Tag, Address or Birthday fields, so
     * those values are not carried back here.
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
