/*
 * Holds seven public string fields, each empty at first. The five-argument constructor fills
 * token, level, customerId, remark and saleId.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowReliveRequest extends ServiceRequest {
    public String saleId = "";

    public String remark = "";

    public String customerId = "";

    public String level = "";

    public String token = "";

    /**
     * modelId and budget have no constructor parameter, so they stay empty unless assigned on the
     * instance.
     */
    public String modelId = "";

    public String budget = "";

    public CustomerFollowReliveRequest() {
    }

    public CustomerFollowReliveRequest(String token, String level,
                                       String customerId, String remark, String saleId) {
        this.token = token;
        this.level = level;
        this.customerId = customerId;
        this.remark = remark;
        this.saleId = saleId;
    }
}
