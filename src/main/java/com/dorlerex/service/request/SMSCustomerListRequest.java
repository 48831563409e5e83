/*
 * Holds count, start, token and customerId as strings that start empty. The four-argument
 * constructor sets all four, with start and count between token and customerId.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class SMSCustomerListRequest extends ServiceRequest {
    public String count = "";

    public String start = "";

    public String token = "";

    public String customerId = "";

    public SMSCustomerListRequest() {
    }

    public SMSCustomerListRequest(String token, String start, String count, String customerId) {
        this.token = token;
        this.start = start;
        this.count = count;
        this.customerId = customerId;
    }
}
