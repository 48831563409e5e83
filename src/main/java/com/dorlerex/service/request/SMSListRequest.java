package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request parameters for the SMS list call. Paging values are strings, and start counts from 0.
 * Empty strings are the defaults.
 */
public class SMSListRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//count	string	n	分页大小
	public String count="";
	
	public SMSListRequest() {
		super();
	}
	/**
	 * Argument order is token, start, count.
	 */
	public SMSListRequest(String token,String start,String count) {
		super();
		this.token = token;
		this.start = start;
		this.count = count;
	}
}
