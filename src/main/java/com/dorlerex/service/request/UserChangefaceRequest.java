package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request that replaces the user's avatar with the given URL.
 */
public class UserChangefaceRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	//faceUrl	string	y	用户头像url
	public String faceUrl="";
	
	public UserChangefaceRequest() {
		super();
	}
	/**
	 * Argument order is token, faceUrl.
	 */
	public UserChangefaceRequest(String token,String faceUrl) {
		super();
		this.token = token;
		this.faceUrl = faceUrl;
	}
}
