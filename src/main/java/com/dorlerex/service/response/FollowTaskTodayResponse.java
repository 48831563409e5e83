/*
 * Maps today's follow-up task list: data holds one Data entry per task, each with its own
 * RemarkComments list, beside total, otherTotal, now, taskType, count and the error fields.
 * Compared with the date-based list, Data here adds LastFollow and has no delay summaries. No
 * factory method is offered, so outside code needs an enclosing response instance to create
 * entries.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class FollowTaskTodayResponse extends ServiceResponse {
	public class RemarkComments extends ServiceResponse{
		public String Id = "";//	"2293d6a587298faa5e7225720e8d6229",	,
		public String RemarkId = "";//	"e3a998c2002f9c80713072c62f1154cf",	,
		public String UserId = "";//	"d06700856835d30876bb6a76f8909c25",	,
		public String UserName = "";//	"张三",	,
		public String Comment = "";//	"测试备注",	,
		public String CreatedAt = "";//	"2016-01-26 13:57:37",	,
		public String UpdateAt = "";//	"0",	,
	}

	public class Data extends ServiceResponse {
		public String PlanTime = ""; 	//"2016-01-26 14:31:37",		,
		/**
		 * The second semicolon after each initializer is an empty declaration in the class body
		 * and has no effect.
		 */
		public String CompletedTime = ""; ;// 	"2001-01-01 00:00:00",	,
		public String UpdateAt = ""; ;// 	"0",	,
		public String CreatedAt = ""; ;// 	"2016-01-26 13:57:37",	,
		public String CreatedBy = ""; ;// 	"d06700856835d30876bb6a76f8909c25",	,
		public String Status = ""; ;// 	"1",	,
		public String HasInsurance = ""; ;// 	"4",	,
		public String NextRecallInterval = ""; ;// 	"1",	,
		public ArrayList<RemarkComments> RemarkComments = new ArrayList<RemarkComments>();
		public String Remark = ""; ;// 	"测试备注",	,
		public String VisitPosition = ""; ;// 	"",	,
		public String PaymentMethod = ""; ;// 	"2355",	,
		public String ResultType = ""; ;// 	"确认到店",	,
		public String ChatMethod = ""; ;// 	"线下",	,
		public String TestModelName = ""; ;// 	"p18",	,
		public String TestModel = ""; ;// 	"5047",	,
		public String OldSaleName = ""; ;
		public String OldSaleId = ""; ;// 	"ce16dd77cf958a9719f5a71a3059e14f",	,
		public String Level = ""; ;// 	"2",	,
		public String ReasonType = ""; ;// 	"",	,
		public String Budget = ""; ;// 	"60000.00",	,
		public String VehicleColor = ""; ;// 	"2",	,
		public String VehicleModelName = ""; ;// 	"圣太菲",	,
		public String VehicleModel = ""; ;// 	"830",	,
		public String Completed = ""; ;// 	"0",	,
		public String PlanFollowType = ""; ;// 	"1",	,
		public String FollowType = ""; ;// 	"",	,
		public String CustomerName = ""; ;
		public String CustomerId = ""; ;// 	"c0607db13c89665a44c9cc8cf32c7ac8",	,
		public String SaleName = ""; ;
		public String SaleId = ""; ;// 	"ce16dd77cf958a9719f5a71a3059e14f",	,
		public String CompanyId = ""; ;// 	"dd8fa51298c900d35655c15e713f8d12",	,
		public String Id = ""; ;// 	"1be5694e2283c9026ab4445d4bc7ed48",	,
		public String LastFollow = "";
		/**
		 * Starts false and is the only boolean in Data.
		 */
		public boolean isOPen = false;
	}

	public ArrayList<Data> data = new ArrayList<Data>();
	/**
	 * total and otherTotal start as "0" rather than empty, so Integer.parseInt on an unfilled
	 * response returns 0 instead of throwing NumberFormatException.
	 */
	public String total = "0"; // 	"1",		,
	public String otherTotal = "0";
	/**
	 * now is text, so any date comparison must parse it first.
	 */
	public String now = "";//	"2016-01-26 00:00:00",		,
	public String taskType = ""; //	"1",		,
	public String count = ""; 	//"1",	,
	public String errCode = ""; ;// 	"0",		,
	public String errMsg = ""; ;// 	"请求成功",		,

}
