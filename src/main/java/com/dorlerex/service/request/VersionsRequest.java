/*
 * A ServiceRequest subclass holding just the token, preset to an empty string.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class VersionsRequest extends ServiceRequest {
	//token	string	y	用户token
	public String token="";
	
	public VersionsRequest() {
		super();
	}
	/**
	 * Assigns the token directly, so a null argument replaces the empty default.
	 */
	public VersionsRequest(String token) {
		super();
		this.token = token;
	}
}
