package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.GetCustomerGroudUsersResponse;

import java.lang.reflect.Type;

/**
 * 获取客户相关用户: users of a customer chat group.
 * Posts to UrlMgr.URL_GetCustomerGroudUsers and parses the reply into GetCustomerGroudUsersResponse.
 */
public class GetCustomerGroudUsersService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // The reply body must be a String or null; any other object makes this cast throw
        // ClassCastException.
        String info = (String) request(RequestType.POST, UrlMgr.URL_GetCustomerGroudUsers, request);
        ServiceResponse result = null;

        // A null body returns null, so callers must check for null.
        if (info == null) {
            return result;
        }
        // GetCustomerGroudUsersResponse must extend ServiceResponse, and it needs a list field to
        // receive the wrapped array.
        Type type = new TypeToken<GetCustomerGroudUsersResponse>() {
        }.getType();
        // A list reply is a bare array: it is wrapped as the list field; an error reply
        // carries errCode and is parsed as it is.
        String json = info.contains("errCode") ? info : "{list:" + info + "}";
        // On a JsonSyntaxException the trace is printed and null is returned.
        try {
            // The wrapped text is parsed, not info. A reply [a,b] reaches the parser as
            // {list:[a,b]}.
            result = g.fromJson(json, type);
        } catch (JsonSyntaxException jle) {
            jle.printStackTrace();
        }
        return result;
    }
}
