/*
 * Maps the reply to a stop-recall call; its fields match the start-recall reply one for one, so a
 * field added or renamed in one class likely belongs in both. Every value is a public string
 * defaulting to empty, so numeric fields such as Budget or Level need parsing before use.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class FollowStoprecallResponse extends ServiceResponse {
	public String LastFollowAt = ""; //	"2016-03-17 00:00:00",	",
	public String UpdateAt = ""; //	"0",	",
	public String CreatedAt = ""; //	"2016-02-01 16:19:44",	",
	public String CreatedBy = ""; //	"c2d8c17a8cfea91b31cc04a6e9aa8770",	",
	public String Status = ""; //	"1",	",
	/**
	 * RecallStatus is stored as text, so checks against it compare strings, not numbers.
	 */
	public String RecallStatus = ""; //	"1",	",
	public String Tag = ""; //	"285,2936",	",
	public String LastSaleId = ""; //	"4179b247284c743a47a57e7aeef8b2c0",	",
	public String LastFollowType = ""; //	"1",	",
	public String LastFollow = ""; //	"测试
	public String Budget = ""; //	"0.00",	",
	public String ModelName = ""; //	"圣太菲",	",
	public String ModelId = ""; //	"830",	",
	public String Level = ""; //	"2",	",
	public String Remark = ""; //	"",	",
	public String InfoSource = ""; //	"2614",	",
	public String CustomerSource = ""; //	"来电",	",
	public String UnitName = ""; //	"企业个人",	",
	public String CustomerType = ""; //	"客户",	",
	public String Gender = ""; //	"0",	",
	public String Mobile = "";
	public String FullHead = ""; //	"",	",
	public String Name = ""; //	"测试11",	",
	public String SaleName = "";
	public String SaleId = ""; //	"ce16dd77cf958a9719f5a71a3059e14f",	",
	public String CompanyId = ""; //	"dd8fa51298c900d35655c15e713f8d12",	",
	public String Id = ""; //	"3cf3b6440eca3346d196b4992364afa2",	",
	public String errCode = ""; //	"0",	",
	public String errMsg = ""; //	"更新成功",	",


}
