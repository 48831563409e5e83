/*
 * Holds a page of company members: total, count and error fields, and a list of inner Data records
 * that starts empty. Both total and count are strings defaulting to "", so a caller must parse
 * them and handle the empty case itself.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserMemberListResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();
	public String count = "";


/**
 * One member, with more fields than the records in UserAddMemberResponse or
 * UserEditMemberResponse. It adds session and messaging fields such as Token, ChannelId, TxUserId,
 * Ucode and FullPinYin, all still strings that start as "".
 */
public class Data extends ServiceResponse {
		public String Status = "";
		public String InCompany = "";
		public String CompanyId = "";
		public String Role = "";
		public String ControlCount = "";
		public String ControlIds = "";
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
		public String IsActive = "";
		public String FaceUrl = "";
		public String TxUserId = "";
		public String JoinCompanyDate = "";
		public String Token = "";
		public String ChannelId = "";
		public String DeviceType = "";
		public String LastSignTime = "";
		public String Ucode = "";
		public String AllowGroup = "";
		public String TxUserGroupId = "";
		public String LastLoginTime = "";
		public String FullPinYin = "";
} 

}
