/*
 * Carries a token, an id and two further strings, start and count, as public fields that begin
 * empty and are filled by the four-argument constructor.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerCallListRequest extends ServiceRequest {
    public String count = "";

    public String start = "";

    public String id = "";

    public String token = "";

    public CustomerCallListRequest() {
    }

    public CustomerCallListRequest(String token, String id, String start,
                                   String count) {
        this.token = token;
        this.id = id;
        this.start = start;
        this.count = count;
    }
}
