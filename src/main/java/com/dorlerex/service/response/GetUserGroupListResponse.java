/*
 * Maps a user-group list reply: data holds one Data entry per user with profile, role, device and
 * group fields. All of these are strings defaulting to empty, with errCode and errMsg on the outer
 * object.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class GetUserGroupListResponse extends ServiceResponse {

	public class Data extends ServiceResponse{
		public String CreatedAt = ""; //	"2016-01-18 17:01:59",			,
		public String UpdateAt = ""; //	"2016-01-27 09:10:26",			,
		public String Id = ""; //	"a553e682cf54b94ac2dff11a8521cacf",					,
		public String Mobile = "";
		public String Password = "";
		public String Name = ""; //	"张三",				,
		public String FullHead = "";
		public String Gender = ""; //	"1",					,
		public String DeptId = ""; //	"1",					,
		public String DeptName = ""; //	"销售部",						,
		public String ControlCount = ""; //	"0",							,
		public String ControlIds = "";
		public String Role = ""; //	"800",							,
		public String CompanyId = ""; //	"206a32e5ceb1e87369bea5eac6bb6de0",						,
		public String InCompany = ""; //	"1",							,
		public String JoinCompanyDate = ""; //	"2016-01-18",						,
		public String IsActive = ""; //	"1",							,
		public String DeviceType = ""; //	"5",								,
		public String ChannelId = "";
		/**
		 * LastSignTime and LastLoginTime are text, so callers must check for a blank or non-date
		 * value before parsing them as times.
		 */
		public String LastSignTime = ""; //	"0",					,
		public String LastLoginTime = ""; //	"0",					,
		public String TxUserId = ""; //	"def456",						,
		/**
		 * Compared with the customer-group user items, these entries add TxUserGroupId, AllowGroup
		 * and Ucode, so mapping code shared by both must allow for the extra fields.
		 */
		public String TxUserGroupId = ""; //	"demo",					,
		public String Token = "";
		public String AllowGroup = ""; //	"Y",								,
		public String Ucode = "";
		public String Status = ""; //	"1",						,
		public String FaceUrl = "";

	}


	public ArrayList<Data> data = new ArrayList<Data>();
	public String errCode = "";
	public String errMsg = "";
}
