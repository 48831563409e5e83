/*
 * Holds only a token string, empty until set by the one-argument constructor or by direct
 * assignment.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class DeptListRequest extends ServiceRequest {
    public String token = "";

    public DeptListRequest() {
    }

    public DeptListRequest(String token) {
        this.token = token;
    }
}
