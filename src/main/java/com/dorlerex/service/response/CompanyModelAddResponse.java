/*
 * Returns the company's car model entries after an add: total, error strings and a list of Data
 * rows, each naming brand, series, model, official price and company.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 添加车款结果
 *
 */
public class CompanyModelAddResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();

	/**
	 * Inner class, so outside code builds rows via response.new Data(); the list above starts
	 * empty.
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
		// 车款名称
		public String ModelName = "";
		// 官方指导价
		public String OfficialPrice = "";
		// 车系名称
		public String SeriesName = "";
		// 车款编号
		public String ModelId = "";
		// 集团编号
		public String CompanyId = "";
		// 编号
		public String Id = "";
	}
}
