/*
 * Posts the request to UrlMgr.URL_UserpasswordReset and reads the reply text as a
 * UserpasswordResetResponse, which is handed back through the ServiceResponse return type.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserpasswordResetResponse;

import java.lang.reflect.Type;

/**
 * UserpasswordReset 用户密码重置
 */
public class UserpasswordResetService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object respObj = request(RequestType.POST,
				UrlMgr.URL_UserpasswordReset, request);
		// Without a reply there is nothing to decode, so null goes back to the caller.
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		Type type = new TypeToken<UserpasswordResetResponse>() {
		}.getType();
		try {
			resp = (ServiceResponse) g.fromJson(respObj.toString(),
					type);
		} catch (JsonSyntaxException e) {
			// On a JsonSyntaxException the trace is printed and resp remains null.
			e.printStackTrace();
		}
		return resp;
	}
}
