/*
 * Holds the member record returned after adding a user, with errCode and errMsg alongside it.
 * Every field is a string defaulting to "", so a numeric value such as ControlCount has to be
 * parsed by the caller.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserAddMemberResponse extends ServiceResponse {
	public String Status = "";
	public String InCompany = "";
	public String CompanyId = "";
	public String Role = "";
	public String ControlCount = "";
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
