/*
 * Records a return visit with a single POST and returns the parsed reply object. The method
 * follows a fixed order: request, null check, building the type, parsing. Every failure path
 * leaves the result as null.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.CustomerFollowRecallResponse;

import java.lang.reflect.Type;

/**
 * 回访: records a return visit.
 * Posts to UrlMgr.URL_CustomerFollowRecall and parses the reply into CustomerFollowRecallResponse.
 */
public class CustomerFollowRecallService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String info = (String) request(RequestType.POST, UrlMgr.URL_CustomerFollowRecall, request);
        ServiceResponse result = null;

        if (info == null) {
            return result;
        }
        // The type is built only after the null check passes, so a failed request never constructs
        // the token.
        Type type = new TypeToken<CustomerFollowRecallResponse>() {
        }.getType();
        try {
            result = g.fromJson(info, type);
        } catch (JsonSyntaxException jle) {
            // The trace goes to standard error, and the method then drops to the final return with
            // result still null.
            jle.printStackTrace();
        }
        return result;
    }
}
