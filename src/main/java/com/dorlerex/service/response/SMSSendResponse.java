/*
 * Holds a success flag, false by default, with errCode and errMsg; it has the same shape as
 * SMSCustomerSendResponse but is a separate type.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class SMSSendResponse extends ServiceResponse{
    public boolean success = false;
    public String errCode = "";
    public String errMsg = "";
}
