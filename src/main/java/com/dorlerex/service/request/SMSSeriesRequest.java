/*
 * A ServiceRequest subclass whose only field is the token, empty until set.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class SMSSeriesRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	
	public SMSSeriesRequest() {
		super();
	}
	/**
	 * Stores the argument unchecked, so null replaces the empty default.
	 */
	public SMSSeriesRequest(String token) {
		super();
		this.token = token;
	}
}
