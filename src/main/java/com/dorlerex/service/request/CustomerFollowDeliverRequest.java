/*
 * Collects fifteen public string fields, all empty until set. It mirrors the booking follow-up
 * fields but has no nextPlanDate, and its constructor takes budget as the ninth argument.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerFollowDeliverRequest extends ServiceRequest {
    public String budget = "";

    public String hasInsurance = "";

    public String remark = "";

    public String customerId = "";

    public String paymentMethod = "";

    public String vehicleColor = "";

    public String vehicleModel = "";

    public String completedTime = "";

    public String token = "";

    /**
     * method, chatMethod, testModel, resultType, visitPosition and bookMoney are left out of the
     * constructor and remain empty unless a caller assigns them.
     */
    public String method = "";

    public String chatMethod = "";

    public String testModel = "";

    public String resultType = "";

    public String visitPosition = "";

    public String bookMoney = "";

    public CustomerFollowDeliverRequest() {
    }

    /**
     * Arguments are positional strings, so token must come first and budget last. A null argument
     * is stored as null rather than the empty default.
     */
    public CustomerFollowDeliverRequest(String token, String completedTime,
                                        String vehicleModel, String vehicleColor, String paymentMethod,
                                        String customerId, String remark, String hasInsurance,
                                        String budget) {
        this.token = token;
        this.completedTime = completedTime;
        this.vehicleModel = vehicleModel;
        this.vehicleColor = vehicleColor;
        this.paymentMethod = paymentMethod;
        this.customerId = customerId;
        this.remark = remark;
        this.hasInsurance = hasInsurance;
        this.budget = budget;
    }
}
