/*
 * Models a list of activities. Each Data row holds the activity's own fields, one nested
 * ActivityDetail with its display and contact texts, and a list of TestModels naming car models
 * tied to it. All three nested types are inner classes bound to an enclosing response.
 * newActivityDetail lets outside code get an ActivityDetail without the outer.new syntax.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 活动列表
 *
 */
public class ActivityListResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	/**
	 * Empty by default, so iterating an unfilled response does nothing.
	 */
	public ArrayList<Data> data = new ArrayList<ActivityListResponse.Data>();
	public String count = "";

	public class Data extends ServiceResponse {
		// 修改时间',
		public String UpdateAt = "";
		// '创建时间',
		public String CreatedAt = "";
		// '截止时间',
		public String StopTime = "";
		// '创建人',
		public String CreatedBy = "";
		// '状态',
		public String Status = "";
		// 草稿内容',
		public String Questions = "";
		/**
		 * The field has the same name as its type; Java keeps variable and type names apart, and
		 * where a bare TestModels could mean either in an expression, it means this list.
		 */
		public ArrayList<TestModels> TestModels = new ArrayList<ActivityListResponse.TestModels>();
		/**
		 * Built eagerly, so a fresh row never holds a null ActivityDetail; the instance is bound
		 * to the response that encloses this Data.
		 */
		public ActivityDetail ActivityDetail = new ActivityListResponse.ActivityDetail();
		// '分享地址',
		public String Url = "";
		// '活动名称',
		public String Name = "";
		// '活动类型（活动、试驾）',
		public String Type = "";
		// '集团编号',
		public String CompanyId = "";
		// '活动编号',
		public String Id = "";
	}

	/**
	 * Creates an ActivityDetail bound to this response, so callers need no response.new
	 * ActivityDetail() of their own.
	 */
	public ActivityDetail newActivityDetail() {
		return new ActivityDetail();
	}

	public class ActivityDetail extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		// 开始时间',
		public String ActivityTime = "";
		// '截止时间',
		public String StopTime = "";
		// '由谁创建',
		public String CreatedBy = "";
		// '是否已结束',
		public String Status = "";
		// '微信号',
		public String WxId = "";
		// '公司介绍',
		public String CompanyIntro = "";
		// '活动介绍',
		public String ActivityIntro = "";
		// '注意事项',
		public String SignNote = "";
		// '联系人',
		public String Contact = "";
		// '详细地址',
		public String Address = "";
		// '公司名称',
		public String CompanyName = "";
		// '活动名称',
		public String Name = "";
		// '活动图片地址',
		public String MainImage = "";
		// '活动编号',
		public String ActivityId = "";
		// '活动详细编号',
		public String Id = "";
	}

	/**
	 * Element type of Data.TestModels; ActivityId links each model entry back to its activity.
	 */
	public class TestModels extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String CreatedBy = "";
		public String Status = "";
		public String ModelName = "";
		public String ModelId = "";
		public String ActivityId = "";
		public String Id = "";
	}

}
