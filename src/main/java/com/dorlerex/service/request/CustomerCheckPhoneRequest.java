/*
 * Holds a token and a phone string. Both start empty, and the two-argument constructor stores them
 * as passed, null included.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerCheckPhoneRequest extends ServiceRequest {
    public String phone = "";

    public String token = "";

    public CustomerCheckPhoneRequest() {
    }

    public CustomerCheckPhoneRequest(String token, String phone) {
        this.token = token;
        this.phone = phone;
    }
}
