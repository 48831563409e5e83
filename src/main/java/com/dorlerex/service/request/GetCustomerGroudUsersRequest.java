/*
 * Carries a token and an id, both empty strings by default, stored by the two-argument constructor
 * with token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class GetCustomerGroudUsersRequest extends ServiceRequest {
    public String id = "";

    public String token = "";

    public GetCustomerGroudUsersRequest() {
    }

    public GetCustomerGroudUsersRequest(String token, String id) {
        this.token = token;
        this.id = id;
    }
}
