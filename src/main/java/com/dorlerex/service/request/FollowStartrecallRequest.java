/*
 * Carries a token and a customerId, both empty strings by default, which the two-argument
 * constructor stores token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FollowStartrecallRequest extends ServiceRequest {
    public String customerId = "";

    public String token = "";

    public FollowStartrecallRequest() {
    }

    public FollowStartrecallRequest(String token, String customerId) {
        this.token = token;
        this.customerId = customerId;
    }
}
