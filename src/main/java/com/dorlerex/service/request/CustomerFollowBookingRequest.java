/*
 * Gathers sixteen public string fields for a customer follow-up, each starting as an empty string.
 * The nine-argument constructor fills the token, the two time fields, the vehicle, payment,
 * customer, remark and insurance fields. The remaining fields are assigned directly on the
 * instance.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowBookingRequest extends ServiceRequest {
    public String hasInsurance = "";

    public String remark = "";

    public String customerId = "";

    public String paymentMethod = "";

    public String vehicleColor = "";

    public String vehicleModel = "";

    public String nextPlanDate = "";

    public String completedTime = "";

    /**
     * budget, method, chatMethod, testModel, resultType, visitPosition and bookMoney are not
     * parameters of either constructor, so they stay empty unless set on the instance.
     */
    public String budget = "";

    public String token = "";

    public String method = "";

    public String chatMethod = "";

    public String testModel = "";

    public String resultType = "";

    public String visitPosition = "";

    public String bookMoney = "";

    public CustomerFollowBookingRequest() {
    }

    /**
     * Argument order differs from field order: nextPlanDate comes before vehicleModel and
     * hasInsurance is last. Since all are strings, swapped arguments still compile.
     */
    public CustomerFollowBookingRequest(String token, String completedTime,
                                        String nextPlanDate, String vehicleModel, String vehicleColor,
                                        String paymentMethod, String customerId, String remark,
                                        String hasInsurance) {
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
