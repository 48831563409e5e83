/*
 * Posts the request to UrlMgr.URL_UserManagerList, then maps the reply text onto
 * UserManagerListResponse; null comes back when the reply is null or is not valid JSON.
 */
package com.dorlerex.service.service;

import cn.pelsanex.core.enums.RequestType;
import cn.pelsanex.core.net.http.Service;
import cn.pelsanex.core.net.http.ServiceRequest;
import cn.pelsanex.core.net.http.ServiceResponse;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorlerex.service.UrlMgr;
import com.dorlerex.service.response.UserManagerListResponse;

import java.lang.reflect.Type;

/**
 * UserManagerList 管理员列表获取
 */
public class UserManagerListService extends Service {

	@Override
	protected ServiceResponse execute(ServiceRequest request) {
		Object respObj = request(RequestType.POST,
				UrlMgr.URL_UserManagerList, request);
		if (respObj == null) {
			return null;
		}
		ServiceResponse resp = null;
		// The anonymous TypeToken subclass yields the Type handed to g.fromJson, which picks the
		// class the JSON is read into.
		Type type = new TypeToken<UserManagerListResponse>() {
		}.getType();
		try {
			resp = (ServiceResponse) g.fromJson(respObj.toString(),
					type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return resp;
	}
}
