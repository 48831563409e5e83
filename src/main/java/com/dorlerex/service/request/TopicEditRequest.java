package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request that sends new notice text for the user page.
 */
public class TopicEditRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	
	//topic	string	y	‘我的’页面通知内容
	public String topic="";
	
	public TopicEditRequest() {
		super();
	}
	/**
	 * Argument order is token, topic.
	 */
	public TopicEditRequest(String token,String topic) {
		super();
		this.token = token;
		this.topic = topic;
	}
}
