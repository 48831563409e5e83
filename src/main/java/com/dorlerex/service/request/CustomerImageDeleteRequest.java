/*
 * Carries token, customerId and imageIds as strings that start empty. imageIds is one string, so
 * any group of ids travels inside it, and the constructor stores it unchanged.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class CustomerImageDeleteRequest extends ServiceRequest {
    public String customerId = "";

    public String token = "";

    public String imageIds = "";

    public CustomerImageDeleteRequest() {
    }

    public CustomerImageDeleteRequest(String token, String customerId,
                                      String imageIds) {
        this.token = token;
        this.customerId = customerId;
        this.imageIds = imageIds;
    }
}
