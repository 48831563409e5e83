package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Lists the managers of the given department id.
 */
public class UserManagerListRequest extends ServiceRequest {
	//id	string	y	部门id
	public String id="";
	//token	string	y	用户token
	public String token="";
	
	public UserManagerListRequest() {
		super();
	}
	public UserManagerListRequest(String token,String id) {
		super();
		this.token = token;
		this.id = id;
	}
}
