/*
 * Holds the member record returned after editing a user. It has the fields of
 * UserAddMemberResponse plus ControlIds and DeptName, each a public string that starts as "", next
 * to errCode and errMsg.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserEditMemberResponse extends ServiceResponse {
	public String Status = "";
	public String InCompany = "";
	public String CompanyId = "";
	public String Role = "";
	public String ControlIds = "";
	public String ControlCount = "";
	public String DeptName = "";
	public String DeptId = "";
	public String Gender = "";
	public String FullHead = "";
	public String Name = "";
	public String Password = "";
	public String Mobile = "";
	public String Id = "";
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String errCode = "";
	public String errMsg = "";


}
