package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Changes the signed-in user's password. Both passwords are sent as the caller hashes them.
 */
public class ChangePasswordRequest extends ServiceRequest {
	//token	string	y	用户token
	public String token = "";
	//oldPassword	string	y	旧密码
	public String oldPassword = "";
	//newPassword	string	y	新密码
	public String newPassword = "";

	/**
	 * All three fields start empty, so the caller must set the token and both passwords before
	 * sending.
	 */
	public ChangePasswordRequest() {
		super();
	}
}
