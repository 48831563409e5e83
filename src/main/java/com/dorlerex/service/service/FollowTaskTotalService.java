/*
 * Returns the follow-task totals parsed into a FollowTaskTotalResponse, or null if request()
 * produced no text or the text could not be parsed; request() and g belong to the Service base
 * class.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.FollowTaskTotalResponse;

import java.lang.reflect.Type;

/**
 * 跟进任务数量统计: follow task totals.
 * Posts to UrlMgr.URL_FollowTaskTotal and parses the reply into FollowTaskTotalResponse.
 */
public class FollowTaskTotalService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String info = (String) request(RequestType.POST, UrlMgr.URL_FollowTaskTotal, request);
        ServiceResponse result = null;

        if (info == null) {
            return result;
        }
        Type type = new TypeToken<FollowTaskTotalResponse>() {
        }.getType();
        try {
            // Parse errors are printed and swallowed here, so result is left at its starting null
            // and returned as such.
            result = g.fromJson(info, type);
        } catch (JsonSyntaxException jle) {
            jle.printStackTrace();
        }
        return result;
    }
}
