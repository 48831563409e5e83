package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Sets a department's managers from a comma-separated id list.
 */
public class UserManagerEditRequest extends ServiceRequest {
	//id	string	y	部门id
	public String id="";
	//ids	string	y	修改管理人id，多个以逗号隔开
	public String ids="";
	//token	string	y	用户token
	public String token="";
	
	public UserManagerEditRequest() {
		super();
	}
	/**
	 * id is the department, and ids lists the managers.
	 */
	public UserManagerEditRequest(String token,String id,String ids) {
		super();
		this.token = token;
		this.id = id;
		this.ids = ids;
	}
}
