/*
 * Reports an image upload for a customer through a Status string, a success flag that starts
 * false, and error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 客户    添加图片
 */
public class CustomerImageAddResponse extends ServiceResponse {

    public String Status = "";
    public boolean success = false;
    public String errCode = "";
    public String errMsg = "";

}
