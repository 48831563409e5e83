/*
 * A ServiceRequest subclass holding only the token, empty until a caller sets it.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class UserLogoutRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";

	public UserLogoutRequest() {
		super();
	}

	/**
	 * Takes the token as given; null is not replaced.
	 */
	public UserLogoutRequest(String token) {
		super();
		this.token = token;
	}
}
