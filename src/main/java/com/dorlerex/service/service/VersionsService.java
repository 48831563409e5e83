/*
 * Posts the request to UrlMgr.URL_Versions and returns the reply as a VersionsResponse, parsing it
 * directly when it contains errCode and otherwise after wrapping it in an object under a list key.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.VersionsResponse;

import java.lang.reflect.Type;

/**
 * Versions 版本列表获取
 */
public class VersionsService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object respObj = request(RequestType.POST, UrlMgr.URL_Versions,
				request);
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		Type type = new TypeToken<VersionsResponse>() {
		}.getType();
		try {
			// Only the substring errCode is checked, so a bare array reply like [1,2] becomes
			// {list:[1,2]} and fills the list member, while a reply containing errCode is read
			// unchanged.
			if (respObj.toString().contains("errCode")) {
				resp = (ServiceResponse) g.fromJson(respObj.toString(), type);
			} else {
				// 无 errCode 时将返回内容包装为 list 字段再解析
				resp = (ServiceResponse) g.fromJson(
						"{list:" + respObj.toString() + "}", type);
			}
		} catch (JsonSyntaxException e) {
			// A JsonSyntaxException from either branch is printed, and null is returned.
			e.printStackTrace();
		}
		return resp;
	}
}
