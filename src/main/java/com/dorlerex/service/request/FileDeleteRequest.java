/*
 * Carries a token and one ids string, both empty by default and both set by the two-argument
 * constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FileDeleteRequest extends ServiceRequest {
    public String ids = "";

    public String token = "";

    public FileDeleteRequest() {
    }

    public FileDeleteRequest(String token, String ids) {
        this.token = token;
        this.ids = ids;
    }
}
