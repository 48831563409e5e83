package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request to edit a staff member. status is optional and changes account state, as the field
 * comment describes.
 */
public class UserEditMemberRequest extends ServiceRequest {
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
	//id	string	y	用户id
	public String id="";
	//token	string	y	用户token
	public String token="";
	//status	string	n	账号状态修改，target=1，为禁用改为在职；其他值为在职改为禁用
	public String status="";
	
	public UserEditMemberRequest() {
		super();
	}
	/**
	 * status is not a constructor argument, so it stays empty unless it is set afterwards.
	 */
	public UserEditMemberRequest(String token,String id,String name,String mobile,String gender,String role,String deptId) {
		super();
		this.token = token;
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.gender = gender;
		this.role = role;
		this.deptId = deptId;
	}
}
