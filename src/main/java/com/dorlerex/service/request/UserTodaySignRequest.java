package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Today's sign-in records. Paging fields exist but are not set by the constructor.
 */
public class UserTodaySignRequest extends ServiceRequest {
	//token	string	y	用户token
	public String token="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//count	string	n	分页大小
	public String count="";
	
	public UserTodaySignRequest() {
		super();
	}
	/**
	 * start and count stay empty unless they are assigned afterwards.
	 */
	public UserTodaySignRequest(String token) {
		super();
		this.token = token;
	}
}
