/*
 * Holds eight public string fields, all starting empty. The eight-argument constructor sets every
 * field, taking them in exact reverse of declaration order, from token to pathId.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowRecallRequest extends ServiceRequest {
    public String pathId = "";

    public String planTime = "";

    public String resultType = "";

    public String remark = "";

    public String customerId = "";

    public String completedTime = "";

    public String recallMethod = "";

    public String token = "";

    public CustomerFollowRecallRequest() {
    }

    /**
     * Because all eight values are plain strings, swapping two arguments such as planTime and
     * completedTime still compiles, so callers must keep this order.
     */
    public CustomerFollowRecallRequest(String token, String recallMethod,
                                       String completedTime, String customerId, String remark,
                                       String resultType, String planTime, String pathId) {
        this.token = token;
        this.recallMethod = recallMethod;
        this.completedTime = completedTime;
        this.customerId = customerId;
        this.remark = remark;
        this.resultType = resultType;
        this.planTime = planTime;
        this.pathId = pathId;
    }
}
