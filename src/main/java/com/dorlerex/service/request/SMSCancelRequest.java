/*
 * Carries a token and an id, both empty by default, set together by the two-argument constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class SMSCancelRequest extends ServiceRequest {
    public String id = "";

    public String token = "";

    public SMSCancelRequest() {
    }

    public SMSCancelRequest(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
