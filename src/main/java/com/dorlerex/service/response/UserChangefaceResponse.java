/*
 * Holds the full user record returned by the changeface request, FaceUrl included, with errCode
 * and errMsg. Every field is a public string that starts as "", so an absent value reads as empty
 * text rather than null.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserChangefaceResponse extends ServiceResponse {
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String Id = "";
	public String Status = "";
	public String Mobile = "";
	public String Password = "";
	public String Name = "";
	public String FullHead = "";
	public String Gender = "";
	public String DeptId = "";
	public String DeptName = "";
	public String ControlCount = "";
	public String ControlIds = "";
	public String Role = "";
	public String CompanyId = "";
	public String InCompany = "";
	public String JoinCompanyDate = "";
	public String IsActive = "";
	public String DeviceType = "";
	public String ChannelId = "";
	public String LastSignTime = "";
	public String LastLoginTime = "";
	public String FaceUrl = "";
	public String errCode = "";
	public String errMsg = "";


}
