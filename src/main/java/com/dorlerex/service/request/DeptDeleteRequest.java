/*
 * Carries a token and an ids string, empty by default. Any group of ids travels inside that single
 * string.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class DeptDeleteRequest extends ServiceRequest {
    public String ids = "";

    public String token = "";

    public DeptDeleteRequest() {
    }

    public DeptDeleteRequest(String token, String ids) {
        this.token = token;
        this.ids = ids;
    }
}
