package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request for SMS templates. The category stays empty unless it is set.
 */
public class SMSTemplatesRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	//category	string	n	模板类型（系统默认模板传空）
	public String category="";
	
	public SMSTemplatesRequest() {
		super();
	}
	/**
	 * Argument order is token, category.
	 */
	public SMSTemplatesRequest(String token,String category) {
		super();
		this.token = token;
		this.category = category;
	}
}
