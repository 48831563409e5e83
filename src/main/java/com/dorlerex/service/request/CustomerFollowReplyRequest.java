/*
 * Carries token, pathId and comment as public strings, empty by default. The constructor takes
 * them token first and comment last, the reverse of declaration order.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowReplyRequest extends ServiceRequest {
    public String comment = "";

    public String pathId = "";

    public String token = "";

    public CustomerFollowReplyRequest() {
    }

    public CustomerFollowReplyRequest(String token, String pathId, String comment) {
        this.token = token;
        this.pathId = pathId;
        this.comment = comment;
    }
}
