package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Switches the user's active company.
 */
public class UserSwitchRequest extends ServiceRequest {
	//token	string	y	用户token
	public String token="";

	//companyId	string	y	企业号
	public String companyId="";
	
	public UserSwitchRequest() {
		super();
	}
	/**
	 * Argument order is token, companyId.
	 */
	public UserSwitchRequest(String token,String companyId) {
		super();
		this.token = token;
		this.companyId = companyId;
	}
}
