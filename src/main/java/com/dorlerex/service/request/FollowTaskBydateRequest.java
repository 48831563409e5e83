/*
 * Holds day, token and getDelay as strings that start empty. The constructor sets token and day
 * only, leaving getDelay empty unless assigned.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FollowTaskBydateRequest extends ServiceRequest {
    public String day = "";

    public String token = "";

    public String getDelay = "";

    public FollowTaskBydateRequest() {
    }

    public FollowTaskBydateRequest(String token, String day) {
        this.token = token;
        this.day = day;
    }
}
