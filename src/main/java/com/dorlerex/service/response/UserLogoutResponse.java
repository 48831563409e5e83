/*
 * Holds the session record returned by a logout request, with token, device, IP address and login,
 * logout and expiry times. It has the fields of UserSwitchResponse.Session plus errCode and
 * errMsg, all strings starting as "".
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserLogoutResponse extends ServiceResponse {
	public String ExpireTime = "";
	public String LogoutTime = "";
	public String LoginTime = "";
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String Status = "";
	public String IpAddress = "";
	public String DeviceVersion = "";
	public String DeviceType = "";
	public String Device = "";
	public String Token = "";
	public String UserId = "";
	public String errCode = "";
	public String errMsg = "";
	public String Id = "";


}
