/*
 * Carries token, customerId and a single images string, all empty by default. The three-argument
 * constructor stores each value as given, null included.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerImageAddRequest extends ServiceRequest {
    public String customerId = "";

    public String token = "";

    public String images = "";

    public CustomerImageAddRequest() {
    }

    public CustomerImageAddRequest(String token, String customerId,
                                   String images) {
        this.token = token;
        this.customerId = customerId;
        this.images = images;
    }
}
