/*
 * Carries just a token string, which stays empty if the no-argument constructor is used.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class DictionaryListRequest extends ServiceRequest {
    public String token = "";

    public DictionaryListRequest() {
    }

    public DictionaryListRequest(String token) {
        this.token = token;
    }

}
