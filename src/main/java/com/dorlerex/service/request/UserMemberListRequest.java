package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Paged member list.
 */
public class UserMemberListRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//count	string	n	分页大小
	public String count="";
	
	public UserMemberListRequest() {
		super();
	}
	/**
	 * Argument order is token, start, count.
	 */
	public UserMemberListRequest(String token,String start,String count) {
		super();
		this.token = token;
		this.start = start;
		this.count = count;
	}
}
