/*
 * Sends the request as a POST to UrlMgr.URL_UserSwitch and returns the reply decoded as a
 * UserSwitchResponse.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserSwitchResponse;

import java.lang.reflect.Type;

/**
 * UserSwitch 用户切换
 */
public class UserSwitchService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object respObj = request(RequestType.POST, UrlMgr.URL_UserSwitch,
				request);
		// A null reply is returned as null without any attempt to parse.
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		Type type = new TypeToken<UserSwitchResponse>() {
		}.getType();
		try {
			// The decoded object is cast to ServiceResponse; a JsonSyntaxException is printed and
			// leaves resp null.
			resp = (ServiceResponse) g.fromJson(respObj.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
