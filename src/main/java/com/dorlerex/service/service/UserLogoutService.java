/*
 * Sends the request as a POST to UrlMgr.URL_UserLogout and turns the reply text into a
 * UserLogoutResponse; a missing reply and text that fails JSON parsing both give the caller null.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserLogoutResponse;

import java.lang.reflect.Type;

/**
 * UserLogout 用户退出登录
 */
public class UserLogoutService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object respObj = request(RequestType.POST, UrlMgr.URL_UserLogout,
				request);
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		Type type = new TypeToken<UserLogoutResponse>() {
		}.getType();
		try {
			// The reply object is parsed through its toString(); only JsonSyntaxException is
			// caught, after which resp stays null.
			resp = (ServiceResponse) g.fromJson(respObj.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
