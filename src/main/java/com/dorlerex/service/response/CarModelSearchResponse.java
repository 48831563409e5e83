/*
 * Models car model search results: total, count, error strings and Data rows with brand, series,
 * category, name, official price and colours.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 车款搜索
 *
 */
public class CarModelSearchResponse extends ServiceResponse {
	/**
	 * total and count default to "0", not "" as in the other list responses, so Integer.parseInt
	 * on an untouched value returns 0 instead of throwing NumberFormatException.
	 */
	public String total = "0";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();
	public String count = "0";

	public class Data extends ServiceResponse {
		// 修改时间',
		public String UpdateAt = "";
		// '创建时间',
		public String CreatedAt = "";
		// '状态',
		public String Status = "";
		// '类型名称',
		public String CategoryName = "";
		// '类型',
		public String CategoryId = "";
		// '车系名称',
		public String SeriesName = "";
		// '车系编号',
		public String SeriesId = "";
		// '品牌名称',
		public String BrandName = "";
		// '品牌编号',
		public String BrandId = "";
		// '车款名称',
		public String Name = "";
		// '官方指导价',
		public String OfficialPrice = "";
		// '颜色',
		public String Colors = "";
		// '编号',
		public String Id = "";
	}
}
