/*
 * A ServiceRequest subclass carrying a mobile number instead of a token, empty by default.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class VerifyCodeRequest extends ServiceRequest {
	//mobile	string	y	手机号
	public String mobile="";
	
	public VerifyCodeRequest() {
		super();
	}
	/**
	 * Stores the number as passed, with no format check here.
	 */
	public VerifyCodeRequest(String mobile) {
		super();
		this.mobile = mobile;
	}
}
