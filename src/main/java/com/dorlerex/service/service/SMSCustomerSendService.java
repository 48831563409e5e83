/*
 * Posts the request to UrlMgr.URL_SMSCustomerSend and maps the reply text onto an
 * SMSCustomerSendResponse, returning null when nothing usable comes back.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.SMSCustomerSendResponse;

import java.lang.reflect.Type;

public class SMSCustomerSendService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String info = (String) request(RequestType.POST, UrlMgr.URL_SMSCustomerSend, request);
        ServiceResponse result = null;

        // A null reply skips parsing entirely, so callers see null rather than an exception.
        if (info == null) {
            return result;
        }
        Type type = new TypeToken<SMSCustomerSendResponse>() {
        }.getType();
        try {
            result = g.fromJson(info.toString(), type);
        } catch (JsonSyntaxException jle) {
            jle.printStackTrace();
        }
        return result;
    }
}
