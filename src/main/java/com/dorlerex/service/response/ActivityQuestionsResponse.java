/*
 * Models a list of questions asked in activities. Each Data row carries the question, whether it
 * has been answered, the reply, and the sale, company and activity it belongs to, alongside total,
 * count and error strings.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 活动问题列表
 *
 */
public class ActivityQuestionsResponse extends ServiceResponse {
	public String total = "";
	/**
	 * Empty by default; Data is an inner class, so outside code creates rows with response.new
	 * Data().
	 */
	public ArrayList<Data> data = new ArrayList<ActivityQuestionsResponse.Data>();
	public String count = "";
	public String errCode = "";
	public String errMsg = "";

	public class Data extends ServiceResponse {
		// 修改时间',
		public String UpdateAt = "";
		// '创建时间',
		public String CreatedAt = "";
		// '状态',
		public String Status = "";
		// '是否回答',
		public String IsReply = "";
		// '答案',
		public String Reply = "";
		// '问题',
		public String Question = "";
		// '活动编号',
		public String ActivityId = "";
		// '销售编号',
		public String SaleId = "";
		// '集团编号',
		public String CompanyId = "";
		// '问题编号',
		public String Id = "";
		// '活动名称'
		public String ActivityName = "";
	}
}
