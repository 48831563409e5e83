/*
 * Holds taskType, token, saleIds, customerName and seriesId as public strings that start empty. It
 * shares these filter fields with the task-count request but carries no start, count, completed or
 * showDelay.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FollowTaskTotalRequest extends ServiceRequest {
    public String taskType = "";

    public String token = "";

    public String saleIds = "";

    public String customerName = "";

    public String seriesId = "";

    public FollowTaskTotalRequest() {
    }

    // All five arguments are stored.
    public FollowTaskTotalRequest(String token, String taskType,
                                  String saleIds, String customerName, String seriesId) {
        this.token = token;
        this.taskType = taskType;
        this.saleIds = saleIds;
        this.customerName = customerName;
        this.seriesId = seriesId;
    }
}
