/*
 * Holds the latest company application still under review: applicant and contact details, referee,
 * licence image path, review status and feedback, plus errCode and errMsg.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 获取最近提交的审核中信息
 *
 */
public class CompanyPendingResponse extends ServiceResponse {
	public String errMsg = "";
	public String errCode = "";
	// 编号
	public String Id = "";
	// 公司名称
	public String Name = "";
	// 收件人
	public String ContactName = "";
	// 电话
	public String ContactPhone = "";
	// 申请人电话
	public String ApplyPhone = "";
	// 推荐人
	public String Referee = "";
	// 营业执照
	public String LicenseImagePath = "";
	// 审核回复
	public String ReviewFeedback = "";
	// 审核状态
	public String Status = "";
	// 创建时间
	public String CreatedAt = "";
	// 修改时间
	public String UpdateAt = "";

}
