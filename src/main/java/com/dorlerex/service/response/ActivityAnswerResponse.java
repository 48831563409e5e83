/*
 * Holds the result of uploading a user's answer to an activity question: the stored question
 * record plus errCode and errMsg. Every field is a public String that starts empty rather than
 * null.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 用户答题上传结果
 *
 */
public class ActivityAnswerResponse extends ServiceResponse {
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String Status = "";
	public String IsReply = "";
	public String Reply = "";
	public String Question = "";
	public String ActivityId = "";
	public String SaleId = "";
	public String CompanyId = "";
	public String Id = "";
	public String errCode = "";
	public String errMsg = "";
}
