/*
 * Holds a token and an id, both empty strings until the two-argument constructor stores them,
 * token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class SMSGetRequest extends ServiceRequest {
    public String id = "";

    public String token = "";

    public SMSGetRequest() {
    }

    public SMSGetRequest(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
