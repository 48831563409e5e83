/*
 * A ServiceRequest subclass with a single public token field, empty by default.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class UploadTokenRequest extends ServiceRequest {
	//token	String	y	token
	public String token="";
	
	public UploadTokenRequest() {
		super();
	}
	/**
	 * Copies the argument directly, so a null token overwrites the empty default.
	 */
	public UploadTokenRequest(String token) {
		super();
		this.token = token;
	}
}
