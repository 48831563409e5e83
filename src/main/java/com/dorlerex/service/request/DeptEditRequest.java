package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Renames the department with the given id.
 */
public class DeptEditRequest extends ServiceRequest {
	//token	string	y	用户token
	public String token = "";
	//id	string	y	部门id
	public String id = "";
	//name	string	y	部门名称
	public String name = "";

	/**
	 * The token, id and name all start empty and must be set before sending.
	 */
	public DeptEditRequest() {
		super();
	}
}
