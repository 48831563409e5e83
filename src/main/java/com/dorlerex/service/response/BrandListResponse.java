/*
 * Holds a list of car brands, each Data row with its name, full and first-letter heads, icon path
 * and Count, plus total and error strings.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 用于接收获取品牌列表
 *
 */
public class BrandListResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<BrandListResponse.Data>();
	/**
	 * Non-static inner class, so outside code creates rows with response.new Data().
	 */
	public class Data extends ServiceResponse{
		//更新时间
		public String UpdateAt = "";
		//创建时间
		public String CreatedAt = "";
		//状态
		public String Status = "";
		//全称
		public String FullHead = "";
		//首字母
		public String FirstHead = "";
		//品牌名称
		public String Name = "";
		//品牌编号
		public String Id = "";
		//数量
		public String Count = "";
		//图标路径
		public String Icon = "";
	}
}
