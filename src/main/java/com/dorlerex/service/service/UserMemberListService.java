/*
 * Posts the request to UrlMgr.URL_UserMemberList and returns the reply read as a
 * UserMemberListResponse, or null when there is no reply or it cannot be parsed.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserMemberListResponse;

import java.lang.reflect.Type;

/**
 * UserMemberList 成员列表获取
 */
public class UserMemberListService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object respObj = request(RequestType.POST,
				UrlMgr.URL_UserMemberList, request);
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		Type type = new TypeToken<UserMemberListResponse>() {
		}.getType();
		// The result of g.fromJson is cast to ServiceResponse; only a JsonSyntaxException is
		// caught, and it leaves resp null.
		try {
			resp = (ServiceResponse) g.fromJson(respObj.toString(),
					type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
