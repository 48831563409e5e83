package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Paging request for today's tasks, filtered by taskType.
 */
public class FollowTaskTodayRequest extends ServiceRequest {
    public String taskType = "";

    public String count = "";

    public String start = "";

    public String token = "";

    public FollowTaskTodayRequest() {
    }

    /**
     * taskType comes last, after the paging arguments.
     */
    public FollowTaskTodayRequest(String token, String start, String count,
                                  String taskType) {
        this.token = token;
        this.start = start;
        this.count = count;
        this.taskType = taskType;
    }
}
