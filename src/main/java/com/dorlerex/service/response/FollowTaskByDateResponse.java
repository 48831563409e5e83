/*
 * Maps a follow-up task list for a date. data holds one Data entry per task, each with its own
 * list of RemarkComments, and delaySums holds per-user counts. Values are public strings that
 * start empty and lists start empty, so missing parts show as blanks rather than null. Data and
 * DelaySums are inner classes tied to a response instance, which is why newData and newDelaySums
 * exist for outside callers. group is a plain flag that starts false.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class FollowTaskByDateResponse extends ServiceResponse {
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
		public String PlanTime = "";// 	"2016-01-26 14:31:37",		,
		public String CompletedTime = ""; 	//"2001-01-01 00:00:00",	,
		public String UpdateAt = ""; 	//"0",	,
		public String CreatedAt = "";// 	"2016-01-26 13:57:37",	,
		public String CreatedBy = "";// 	"d06700856835d30876bb6a76f8909c25",	,
		public String Status = ""; 	//"1",	,
		public String HasInsurance = "";// 	"4",	,
		public String NextRecallInterval = "";// 	"1",	,
		/**
		 * The field shares its name with its element type. Inside Data, the simple name
		 * RemarkComments in an expression means this field, while in a type position it still
		 * means the class.
		 */
		public ArrayList<RemarkComments> RemarkComments = new ArrayList<RemarkComments>();
		public String Remark = "";// 	"测试备注",	,
		public String VisitPosition = "";// 	"",	,
		public String PaymentMethod = "";// 	"2355",	,
		public String ResultType = "";// 	"确认到店",	,
		public String ChatMethod = "";// 	"线下",	,
		public String TestModelName = "";// 	"p18",	,
		public String TestModel = "";// 	"5047",	,
		public String OldSaleName = "";
		public String OldSaleId = "";// 	"ce16dd77cf958a9719f5a71a3059e14f",	,
		public String Level = "";// 	"2",	,
		public String ReasonType = "";// 	"",	,
		public String Budget = "";// 	"60000.00",	,
		public String BookMoney = "";
		public String VehicleColor = "";// 	"2",	,
		public String VehicleModelName = "";// 	"圣太菲",	,
		public String VehicleModel = "";// 	"830",	,
		public String Completed = "";// 	"0",	,
		public String PlanFollowType = "";// 	"1",	,
		public String FollowType = "";// 	"",	,
		public String CustomerName = "";
		public String CustomerId = "";// 	"c0607db13c89665a44c9cc8cf32c7ac8",	,
		public String SaleName = "";
		public String SaleId = "";// 	"ce16dd77cf958a9719f5a71a3059e14f",	,
		public String CompanyId = "";// 	"dd8fa51298c900d35655c15e713f8d12",	,
		public String Id = "";// 	"1be5694e2283c9026ab4445d4bc7ed48",	,
		public String SaleFaceUrl = "";
		public String CreatedName = "";
		public String DirectDeliver = "";//  现车
		/**
		 * isOPen is the only boolean in Data and starts false; nothing in this class sets it.
		 */
		public boolean isOPen = false;
	}

	public class DelaySums extends ServiceResponse{
		public String UserId = "";//	"ce16dd77cf958a9719f5a71a3059e14f",		,
		public String Count = "";// 	"1",		,
		public String SalestaskCount = "";// 	"20",			,

	}

	public String total = "";// 	"1",		,
	public String errCode = ""; 	//"0",		,
	public String errMsg = ""; 	//"请求成功",		,
	public ArrayList<Data> data = new ArrayList<Data>();
	public ArrayList<DelaySums> delaySums = new ArrayList<DelaySums>();
	public String count = "";// 	"1"
	public boolean group = false;
	/**
	 * Creates a Data bound to this response, since an inner class needs an enclosing instance. The
	 * caller must add it to data itself; newDelaySums works the same way for delaySums.
	 */
	public Data newData(){
		return new Data();
	}

	public DelaySums newDelaySums(){
		return new DelaySums();
	}
}
