/*
 * Holds ten public string fields, each empty by default. The ten-argument constructor assigns
 * every one, so after it runs each field holds exactly what was passed, null included.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerSearchListRequest extends ServiceRequest {
    public String endDate = "";

    public String startDate = "";

    public String sources = "";

    public String seriesIds = "";

    public String q = "";

    public String levels = "";

    public String saleIds = "";

    public String count = "";

    public String start = "";

    public String token = "";

    public CustomerSearchListRequest() {
    }

    /**
     * All ten parameters are strings, so order matters: levels and q come before saleIds, and
     * startDate precedes endDate. Swapped arguments still compile.
     */
    public CustomerSearchListRequest(String token, String start, String count,
                                     String levels, String q, String saleIds, String seriesIds,
                                     String sources, String startDate, String endDate) {
        this.token = token;
        this.start = start;
        this.count = count;
        this.levels = levels;
        this.q = q;
        this.saleIds = saleIds;
        this.seriesIds = seriesIds;
        this.sources = sources;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
