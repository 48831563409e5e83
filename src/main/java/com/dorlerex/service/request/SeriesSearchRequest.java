package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Paged series search by keyword. All fields are strings and default to empty.
 */
public class SeriesSearchRequest extends ServiceRequest {
	//count	string	n	分页大小
	public String count="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//key	string	n	关键词
	public String key="";
	//token	string	y	token
	public String token="";
	public SeriesSearchRequest() {
		super();
	}
	/**
	 * Argument order is token, key, start, count, which differs from the field order.
	 */
	public SeriesSearchRequest(String token,String key,String start,String count) {
		super();
		this.token = token;
		this.key = key;
		this.start = start;
		this.count = count;
	}
}
