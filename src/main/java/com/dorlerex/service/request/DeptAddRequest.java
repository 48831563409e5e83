/*
 * Holds a token and a name as public strings that start empty. The two-argument constructor stores
 * both as passed.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class DeptAddRequest extends ServiceRequest {
    public String name = "";

    public String token = "";

    public DeptAddRequest() {
    }

    public DeptAddRequest(String token, String name) {
        this.token = token;
        this.name = name;
    }
}
