/*
 * Holds token, remark, customerId, reasonType and vehicleModel as public strings that start empty.
 * The five-argument constructor stores each one, taking token first and vehicleModel last, which
 * is the reverse of field declaration order.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowFailRequest extends ServiceRequest {
    public String vehicleModel = "";

    public String reasonType = "";

    public String customerId = "";

    public String remark = "";

    public String token = "";

    public CustomerFollowFailRequest() {
    }

    public CustomerFollowFailRequest(String token, String remark,
                                     String customerId, String reasonType, String vehicleModel) {
        this.token = token;
        this.remark = remark;
        this.customerId = customerId;
        this.reasonType = reasonType;
        this.vehicleModel = vehicleModel;
    }
}
