/*
 * Returns the company's car model entries after a delete: total, error strings and Data rows
 * naming brand, series, model and company.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 删除我的车款返回
 *
 */
public class CompanyModelDeleteResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * Unlike the add and list responses, these rows carry no OfficialPrice; the separate types are
	 * not interchangeable.
	 */
	public class Data extends ServiceResponse {
		// 更新时间
		public String UpdateAt = "";
		// 创建时间
		public String CreatedAt = "";
		// 状态
		public String Status = "";
		// 品牌id
		public String BrandId = "";
		// 车系id
		public String SeriesId = "";
		// 车系名称
		public String SeriesName = "";
		// 车款名称
		public String ModelName = "";
		// 车款编号
		public String ModelId = "";
		// 集团编号
		public String CompanyId = "";
		// 编号
		public String Id = "";
	}
}
