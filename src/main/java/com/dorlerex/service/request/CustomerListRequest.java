/*
 * Holds seven public string fields, each empty by default. The six-argument constructor sets
 * token, start, count, levels, orderBy and saleIds.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerListRequest extends ServiceRequest {
    public String saleIds = "";

    public String orderBy = "";

    public String levels = "";

    public String count = "";

    public String start = "";

    public String token = "";

    /**
     * q has no constructor parameter, so it stays empty unless assigned directly on the instance.
     */
    public String q = "";

    public CustomerListRequest() {
    }

    public CustomerListRequest(String token, String start, String count,
                               String levels, String orderBy, String saleIds) {
        this.token = token;
        this.start = start;
        this.count = count;
        this.levels = levels;
        this.orderBy = orderBy;
        this.saleIds = saleIds;
    }
}
