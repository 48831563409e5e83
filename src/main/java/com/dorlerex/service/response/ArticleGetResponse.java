/*
 * Holds one article: title, description, body, main image, jump link in ExternelUrl and type, with
 * timestamps and errCode and errMsg. Every field is a String defaulting to empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class ArticleGetResponse extends ServiceResponse {
	
	// 状态',
	public String Status = "";
	// '跳转链接',
	public String ExternelUrl = "";
	// '内容',
	public String Content = "";
	// '主图路径',
	public String MainImage = "";
	// '描述',
	public String Desc = "";
	// '标题',
	public String Title = "";
	// '文章类型',
	public String ArticleType = "";
	// '编号',
	public String Id = "";
	// '修改时间',
	public String UpdateAt = "";
	// '创建时间',
	public String CreatedAt = "";
	
	public String errCode = "";
	public String errMsg = "";

}
