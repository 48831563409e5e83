/*
 * Holds mobile and code strings, with no token. The constructor sets mobile only, so code stays
 * empty unless assigned.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ForgetPasswordRequest extends ServiceRequest {
    public String mobile = "";

    public String code = "";

    public ForgetPasswordRequest() {
    }

    public ForgetPasswordRequest(String mobile) {
        this.mobile = mobile;
    }
}
