/*
 * Holds a token and a companyId as public strings that start empty. The constructor stores both,
 * token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class GetUserGroupListRequest extends ServiceRequest {
    public String companyId = "";

    public String token = "";

    public GetUserGroupListRequest() {
    }

    public GetUserGroupListRequest(String token, String companyId) {
        this.token = token;
        this.companyId = companyId;
    }
}
