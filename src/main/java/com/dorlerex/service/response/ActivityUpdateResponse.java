/*
 * Carries the activity record returned after an update, with errCode and errMsg. Every field is a
 * public String that starts as "" rather than null.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 修改活动返回
 *
 */
public class ActivityUpdateResponse extends ServiceResponse {
	public String errMsg = "";
	public String errCode = "";
	public String Id = "";
	public String CompanyId = "";
	public String Type = "";
	public String Name = "";
	// '截止时间',
	public String StopTime = "";
	// '活动状态',
	public String Status = "";
	// '由谁创建',
	public String CreatedBy = "";
	// '创建时间',
	public String CreatedAt = "";
	// '修改时间',
	public String UpdateAt = "";
}
