/*
 * Posts the request to UrlMgr.URL_SMSCustomerList and parses the text reply into an
 * SMSCustomerListResponse; a missing or malformed reply yields null.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.SMSCustomerListResponse;

import java.lang.reflect.Type;

public class SMSCustomerListService extends Service {


    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // request is inherited from Service; its result is cast to String before parsing.
        String info = (String) request(RequestType.POST, UrlMgr.URL_SMSCustomerList, request);
        ServiceResponse result = null;

        if (info == null) {
            return result;
        }
        // The anonymous TypeToken subclass keeps the full response type at runtime for g.fromJson.
        Type type = new TypeToken<SMSCustomerListResponse>() {
        }.getType();
        try {
            result = g.fromJson(info.toString(), type);
        } catch (JsonSyntaxException jle) {
            jle.printStackTrace();
        }
        return result;
    }
}
