/*
 * Holds a token and an id as public strings that start empty. The two-argument constructor stores
 * both, token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerGetRequest extends ServiceRequest {
    public String id = "";

    public String token = "";

    public CustomerGetRequest() {
    }

    public CustomerGetRequest(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
