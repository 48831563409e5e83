/*
 * Holds a token and a modelId as public strings starting empty. The constructor stores both, token
 * first.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ModelSeriesRequest extends ServiceRequest {

    public String modelId = "";

    public String token = "";

    public ModelSeriesRequest() {
    }

    public ModelSeriesRequest(String token, String modelId) {
        this.token = token;
        this.modelId = modelId;
    }
}
