/*
 * Marks a customer as lost with one POST request and parses the text reply into the typed fail
 * response, or returns null.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.CustomerFollowFailResponse;

import java.lang.reflect.Type;

/**
 * 战败: marks a customer as lost.
 * Posts to UrlMgr.URL_CustomerFollowFail and parses the reply into CustomerFollowFailResponse.
 */
public class CustomerFollowFailService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // RequestType.POST selects the method, and the URL constant chooses the endpoint. Both
        // values are fixed, so only the fields carried by the request object differ from one call
        // to the next.
        String info = (String) request(RequestType.POST, UrlMgr.URL_CustomerFollowFail, request);
        ServiceResponse result = null;

        if (info == null) {
            // An empty-string reply passes this check because it is not null, so only a null reply
            // skips parsing here.
            return result;
        }
        Type type = new TypeToken<CustomerFollowFailResponse>() {
        }.getType();
        try {
            result = g.fromJson(info, type);
        } catch (JsonSyntaxException jle) {
            jle.printStackTrace();
        }
        return result;
    }
}
