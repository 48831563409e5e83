package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * Holds the user record returned by the channel request. It has the same fields as
 * UserChangefaceResponse except FaceUrl, and ChannelId and DeviceType sit among them as strings.
 * Every field, errCode and errMsg included, starts as empty text.
 */
public class UserChannelResponse extends ServiceResponse {
	public String Status = "";
	public String LastLoginTime = "";
	public String LastSignTime = "";
	public String ChannelId = "";
	public String DeviceType = "";
	public String IsActive = "";
	public String JoinCompanyDate = "";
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
