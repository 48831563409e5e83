/*
 * Holds eleven public string fields, all empty until set. It keeps the booking follow-up fields
 * except method, chatMethod, testModel, resultType and visitPosition.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowUpdateBookingRequest extends ServiceRequest {
    public String hasInsurance = "";

    public String remark = "";

    public String customerId = "";

    public String paymentMethod = "";

    public String vehicleColor = "";

    public String vehicleModel = "";

    public String nextPlanDate = "";

    public String completedTime = "";

    /**
     * budget and bookMoney are not among the constructor parameters, so they remain empty unless a
     * caller sets them directly.
     */
    public String budget = "";

    public String token = "";

    public String bookMoney = "";

    public CustomerFollowUpdateBookingRequest() {
    }

    /**
     * The nine arguments run token first and hasInsurance last, matching the booking follow-up
     * constructor order.
     */
    public CustomerFollowUpdateBookingRequest(String token,
                                              String completedTime, String nextPlanDate, String vehicleModel,
                                              String vehicleColor, String paymentMethod, String customerId,
                                              String remark, String hasInsurance) {
        this.token = token;
        this.completedTime = completedTime;
        this.nextPlanDate = nextPlanDate;
        this.vehicleModel = vehicleModel;
        this.vehicleColor = vehicleColor;
        this.paymentMethod = paymentMethod;
        this.customerId = customerId;
        this.remark = remark;
        this.hasInsurance = hasInsurance;
    }
}
