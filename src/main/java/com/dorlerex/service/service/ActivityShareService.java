/*
 * Asks the server for an activity's share link by POST and parses the JSON reply into
 * ActivityShareResponse, giving back null when the reply is absent or malformed.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.ActivityShareResponse;

import java.lang.reflect.Type;

/**
 * 获取活动分享URL: share link of an activity.
 * Posts to UrlMgr.URL_ActivityShare and parses the reply into ActivityShareResponse.
 */
public class ActivityShareService extends Service {

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String info = (String) request(RequestType.POST, UrlMgr.URL_ActivityShare, request);
        ServiceResponse result = null;

        // Stops before parsing when there is no reply text, so the caller receives null.
        if (info == null) {
            return result;
        }
        Type type = new TypeToken<ActivityShareResponse>() {
        }.getType();
        try {
            result = g.fromJson(info, type);
        } catch (JsonSyntaxException jle) {
            // A parse error is logged here and not rethrown, so result keeps its starting null
            // value.
            jle.printStackTrace();
        }
        return result;
    }
}
