/*
 * Carries a token and a seriesId, both empty strings by default, which the two-argument
 * constructor stores token first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ModelListRequest extends ServiceRequest {
    public String seriesId = "";

    public String token = "";

    public ModelListRequest() {
    }

    public ModelListRequest(String token, String seriesId) {
        this.token = token;
        this.seriesId = seriesId;
    }
}
