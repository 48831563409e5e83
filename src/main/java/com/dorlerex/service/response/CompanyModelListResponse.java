/*
 * Lists the company's own car models: total, error strings and Data rows with brand and series
 * names, model, official price and colours.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 获取我的车款列表
 *
 */
public class CompanyModelListResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * The fullest of the company model row types, adding BrandName and Colors; rows are created
	 * via response.new Data().
	 */
	public class Data extends ServiceResponse {
		// 更新时间
		public String UpdateAt = "";
		// 创建时间
		public String CreatedAt = "";
		// 状态
		public String Status = "";
		// 车系id
		public String SeriesId = "";
		// 品牌名称
		public String BrandName = "";
		// 品牌id
		public String BrandId = "";
		// 车系名称
		public String SeriesName = "";
		// 官方指导价
		public String OfficialPrice = "";
		// 车款名称
		public String ModelName = "";
		// 车款编号
		public String ModelId = "";
		// 集团编号
		public String CompanyId = "";
		// 颜色描述
		public String Colors = "";
		// 编号
		public String Id = "";
	}
}
