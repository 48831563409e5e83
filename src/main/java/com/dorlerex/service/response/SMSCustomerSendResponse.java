/*
 * Holds the outcome of a batch send as a success flag, false by default, with errCode and errMsg
 * strings.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 启用客户批量群发短信
 */

public class SMSCustomerSendResponse extends ServiceResponse{

    public boolean success = false;
    public String errCode = "";
    public String errMsg = "";
}
