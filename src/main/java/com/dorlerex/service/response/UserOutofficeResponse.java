/*
 * Holds the user record returned by the outoffice request, with the same fields as
 * UserEditMemberResponse: member details plus errCode and errMsg, each a string that starts as
 * empty text.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserOutofficeResponse extends ServiceResponse {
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
