/*
 * Has the same two fields and constructor order as the start-recall request: token first, then
 * customerId, both empty by default.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FollowStoprecallRequest extends ServiceRequest {
    public String customerId = "";

    public String token = "";

    public FollowStoprecallRequest() {
    }

    public FollowStoprecallRequest(String token, String customerId) {
        this.token = token;
        this.customerId = customerId;
    }
}
