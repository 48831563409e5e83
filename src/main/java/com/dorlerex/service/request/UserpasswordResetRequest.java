package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Resets the password of the user with the given id.
 */
public class UserpasswordResetRequest extends ServiceRequest {
	//id	string	y	用户id
	public String id="";
	//token	string	y	用户token
	public String token="";
	
	public UserpasswordResetRequest() {
		super();
	}
	/**
	 * Argument order is token, id.
	 */
	public UserpasswordResetRequest(String token,String id) {
		super();
		this.token = token;
		this.id = id;
	}
}
