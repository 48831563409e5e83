/*
 * Holds a token and a customerId, both empty strings until the two-argument constructor stores
 * them, token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerImageListRequest extends ServiceRequest {
    public String customerId = "";

    public String token = "";

    public CustomerImageListRequest() {
    }

    public CustomerImageListRequest(String token, String customerId) {
        this.token = token;
        this.customerId = customerId;
    }
}
