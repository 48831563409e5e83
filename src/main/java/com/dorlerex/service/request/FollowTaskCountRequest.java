/*
 * Holds nine public string fields, all empty at first. The five-argument constructor sets token,
 * taskType, start, count and completed.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FollowTaskCountRequest extends ServiceRequest {
    public String completed = "";

    public String count = "";

    public String start = "";

    public String taskType = "";

    public String token = "";

    /**
     * saleIds, customerName, seriesId and showDelay have no constructor parameter, so they stay
     * empty unless assigned on the instance.
     */
    public String saleIds = "";

    public String customerName = "";

    public String seriesId = "";

    public String showDelay = "";

    public FollowTaskCountRequest() {
    }

    public FollowTaskCountRequest(String token, String taskType, String start,
                                  String count, String completed) {
        this.token = token;
        this.taskType = taskType;
        this.start = start;
        this.count = count;
        this.completed = completed;
    }
}
