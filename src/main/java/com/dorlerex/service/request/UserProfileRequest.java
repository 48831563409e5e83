/*
 * A ServiceRequest subclass with one token field that defaults to an empty string.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class UserProfileRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	
	public UserProfileRequest() {
		super();
	}
	/**
	 * Assigns the token unchecked, while the no-argument form leaves it empty.
	 */
	public UserProfileRequest(String token) {
		super();
		this.token = token;
	}
}
