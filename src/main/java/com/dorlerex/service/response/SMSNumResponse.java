/*
 * Holds one total string with errCode and errMsg, each defaulting to "".
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class SMSNumResponse extends ServiceResponse {

    public String total = "";
    public String errCode = "";
    public String errMsg = "";
}
