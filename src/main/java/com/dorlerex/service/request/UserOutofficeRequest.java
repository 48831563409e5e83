package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Marks a user as leaving the office and hands work over to transId.
 */
public class UserOutofficeRequest extends ServiceRequest {
	//transId	string	y	交接人id
	public String transId="";
	//id	string	y	用户id
	public String id="";
	//token	string	y	用户token
	public String token="";
	
	public UserOutofficeRequest() {
		super();
	}
	/**
	 * id is the departing user, and transId is the person taking over.
	 */
	public UserOutofficeRequest(String token,String id,String transId) {
		super();
		this.token = token;
		this.id = id;
		this.transId = transId;
	}
}
