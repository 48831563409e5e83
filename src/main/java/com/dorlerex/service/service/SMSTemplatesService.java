/*
 * Posts the request to UrlMgr.URL_SMSTemplates and parses the reply into an SMSTemplatesResponse,
 * wrapping replies that lack the text errCode so they fit the response shape.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.SMSTemplatesResponse;

import java.lang.reflect.Type;

public class SMSTemplatesService extends Service {
    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        String info = (String) request(RequestType.POST, UrlMgr.URL_SMSTemplates, request);
        ServiceResponse result = null;

        if (info == null) {
            return result;
        }
        Type type = new TypeToken<SMSTemplatesResponse>() {
        }.getType();
        try {
            // The check is a plain substring match, so errCode anywhere in the text, even inside a
            // value, takes the first branch; a body such as [1,2] lacks it and is parsed as {
            // data:[1,2]}.
            if (info.toString().contains("errCode"))
                result = g.fromJson(info.toString(), type);
            else//不含 errCode 时把返回内容包在 data 字段里
                result = g.fromJson("{ data:" + info.toString() + "}", type);
        } catch (JsonSyntaxException jle) {
            jle.printStackTrace();
        }
        return result;
    }
}
