package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request to add a staff member. Gender is sent as the string 0 or 1.
 */
public class UserAddMemberRequest extends ServiceRequest {
	//deptId	string	y	部门id
	public String deptId="";
	//role	string	y	角色id
	public String role="";
	//gender	string	y	性别0女1男
	public String gender="";
	//mobile	string	y	手机号
	public String mobile="";
	//name	string	y	姓名
	public String name="";
	//token	string	y	用户token
	public String token="";
	//managers	string	n	部门经理
	public String managers="";
	
	public UserAddMemberRequest() {
		super();
	}
	/**
	 * managers is not a constructor argument, so it stays empty unless it is set afterwards.
	 */
	public UserAddMemberRequest(String token,String name,String mobile,String gender,String role,String deptId) {
		super();
		this.token = token;
		this.name = name;
		this.mobile = mobile;
		this.gender = gender;
		this.role = role;
		this.deptId = deptId;
	}
}
