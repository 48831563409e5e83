/*
 * Models one page of customers signed up to an activity: total and count as strings, error fields,
 * and a list of Data rows, each with its sale, intended model and visit status.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 根据活动编号获取客户列表
 *
 */
public class ActivityCustomersResponse extends ServiceResponse {
	public String total = "";
	public String count = "";
	public String errCode = "";
	public String errMsg = "";
	/**
	 * Starts as an empty list, so a reply with no rows loops zero times instead of failing on
	 * null.
	 */
	public ArrayList<Data> data = new ArrayList<ActivityCustomersResponse.Data>();

	/**
	 * Data is a non-static inner class, so code outside this class must build it through an
	 * enclosing instance, as in response.new Data().
	 */
	public class Data extends ServiceResponse {
		// '编号',
		public String Id = "";
		// '集团编号',
		public String CompanyId = "";
		// '销售编号',
		public String SaleId = "";
		// '销售姓名',
		public String SaleName = "";
		// '姓名',
		public String Name = "";
		// '手机号码',
		public String Mobile = "";
		// '活动编号',
		public String ActivityId = "";
		// '备注',
		public String Remark = "";
		// '意向车款',
		public String ModelId = "";
		// '意向车款',
		public String ModelName = "";
		// '客户状态(0未到访，1到访)',
		public String Status = "";
		// '创建时间',
		public String CreatedAt = "";
		// '修改时间',
		public String UpdateAt = "";
		// '活动名称'
		public String ActivityName = "";
		//客户编号
		public String CustomerId = "";
		
	}
}
