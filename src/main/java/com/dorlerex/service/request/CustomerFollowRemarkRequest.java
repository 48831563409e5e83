/*
 * Holds a token, a remark and a customerId as strings that start empty. The three-argument
 * constructor stores them in that order, the reverse of the field declaration order.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowRemarkRequest extends ServiceRequest {
    public String customerId = "";

    public String remark = "";

    public String token = "";

    public CustomerFollowRemarkRequest() {
    }

    public CustomerFollowRemarkRequest(String token, String remark,
                                       String customerId) {
        this.token = token;
        this.remark = remark;
        this.customerId = customerId;
    }
}
