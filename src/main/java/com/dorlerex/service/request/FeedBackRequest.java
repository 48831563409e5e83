/*
 * Holds five public string fields, each empty by default: token, context and three device fields.
 * The five-argument constructor sets all of them, in reverse of their declaration order.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FeedBackRequest extends ServiceRequest {
    public String deviceType = "";

    public String deviceVersion = "";

    public String device = "";

    public String context = "";

    public String token = "";

    public FeedBackRequest() {
    }

    public FeedBackRequest(String token, String context, String device,
                           String deviceVersion, String deviceType) {
        this.token = token;
        this.context = context;
        this.device = device;
        this.deviceVersion = deviceVersion;
        this.deviceType = deviceType;
    }
}
