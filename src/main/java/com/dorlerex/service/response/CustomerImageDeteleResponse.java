/*
 * Reports an image deletion with Status, a success flag that starts false, the record's Id and
 * timestamps, and error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 客户    删除图片
 */
public class CustomerImageDeteleResponse extends ServiceResponse {

    public String Status = "";
    public boolean success = false;

    public String Id = "";
    public String UpdateAt = "";
    public String CreatedAt = "";
    public String errCode = "";
    public String errMsg = "";

}
