/*
 * A ServiceRequest subclass carrying just the token, which starts as an empty string.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class ShareAppRequest  extends ServiceRequest {
	//token	string	y	用户token
	public String token="";

	public ShareAppRequest() {
		super();
	}

	/**
	 * Assigns the token without checks; null is kept as given.
	 */
	public ShareAppRequest(String token) {
		super();
		this.token = token;
	}
}
