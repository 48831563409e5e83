/*
 * Carries token, id, saleId and remark as public strings that start empty. The four-argument
 * constructor sets all four, taking them in reverse of declaration order.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerReassignRequest extends ServiceRequest {
    public String remark = "";

    public String saleId = "";

    public String id = "";

    public String token = "";

    public CustomerReassignRequest() {
    }

    public CustomerReassignRequest(String token, String id, String saleId,
                                   String remark) {
        this.token = token;
        this.id = id;
        this.saleId = saleId;
        this.remark = remark;
    }
}
