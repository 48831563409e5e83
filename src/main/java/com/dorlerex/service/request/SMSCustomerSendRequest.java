/*
 * Carries customerId, templateId, sendTime and token as public strings, empty by default. The
 * four-argument constructor sets each, token first, and keeps sendTime as text exactly as given.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class SMSCustomerSendRequest extends ServiceRequest {
    public String customerId = "";

    public String templateId = "";

    public String sendTime = "";

    public String token = "";

    public SMSCustomerSendRequest() {
    }

    public SMSCustomerSendRequest(String token, String customerId, String templateId, String sendTime) {
        this.token = token;
        this.customerId = customerId;
        this.templateId = templateId;
        this.sendTime = sendTime;
    }
}
