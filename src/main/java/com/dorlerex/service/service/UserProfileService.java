/*
 * Posts the request to UrlMgr.URL_UserProfile and reads the reply into a UserProfileResponse,
 * which is returned as a ServiceResponse.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserProfileResponse;

import java.lang.reflect.Type;

/**
 * UserProfile 用户资料获取
 */
public class UserProfileService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		// The whole ServiceRequest is passed to the inherited request method with the POST type.
		Object respObj = request(RequestType.POST, UrlMgr.URL_UserProfile,
				request);
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		Type type = new TypeToken<UserProfileResponse>() {
		}.getType();
		try {
			// Only JsonSyntaxException is handled; it is printed, and null is returned in place of
			// a response.
			resp = (ServiceResponse) g.fromJson(respObj.toString(), type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
