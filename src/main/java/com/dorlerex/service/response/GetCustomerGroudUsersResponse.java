/*
 * Maps a reply listing users: list holds one item per user, each a flat set of public strings
 * defaulting to empty, with errCode and errMsg on the outer object.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetCustomerGroudUsersResponse extends ServiceResponse {

	/**
	 * This class is inner and not static, so each item needs an enclosing response instance to be
	 * created, and no factory method is provided here.
	 */
	public class GetCustomerGroudUsersItem extends ServiceResponse{
		public String Status = "";//	"1",		,
		public String Token = "";
		public String TxUserId = "";//	"def456",		,
		public String FaceUrl = "";//	"",		,
		public String LastLoginTime = "";//	"2016-02-23 20:59:05",			,
		public String LastSignTime = "";//	"2016-02-23 16:22:47",			,
		public String ChannelId = "";
		public String DeviceType = "";//	"4",			,
		public String IsActive = "";//	"1",		,
		public String JoinCompanyDate = "";//	"2016-02-02",		,
		public String InCompany = "";//	"1",			,
		public String CompanyId = "";//	"ba4dfd312c9b37eaab46e71f3c2e39d3",			,
		public String Role = "";//	"580",			,
		/**
		 * ControlIds sits beside ControlCount as text, and nothing here keeps the two consistent,
		 * so a caller should not assume the count matches the ids.
		 */
		public String ControlIds = "";
		public String ControlCount = "";//	"0",			,
		public String DeptName = "";//	"",				,
		public String DeptId = "";//	"0",	,
		public String Gender = ""; //	"0",			,
		public String FullHead = "";//	"",			,
		public String Name = "";
		public String Password = "";
		public String Mobile = "";
		public String Id = "";
		public String UpdateAt = "";//	"0",				,
		public String CreatedAt = "";//	"2016-02-02 15:03:09",		,

	}
	public ArrayList<GetCustomerGroudUsersItem> list = new ArrayList<GetCustomerGroudUsersItem>();
	public String errCode = "";//	"0",	,
	public String errMsg = "";//	"请求成功",				,

}
