/*
 * A ServiceRequest subclass holding one token field, preset to an empty string rather than null.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class TodayFollowTaskSunmmaryRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	
	public TodayFollowTaskSunmmaryRequest() {
		super();
	}
	/**
	 * The token is assigned as passed, with no validation here.
	 */
	public TodayFollowTaskSunmmaryRequest(String token) {
		super();
		this.token = token;
	}
}
