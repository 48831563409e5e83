/*
 * Carries a company invitation code, with errCode and errMsg.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 获取公司邀请码结果
 *
 */
public class CompanyVerifyCodeResponse extends ServiceResponse {
	// '邀请码',
	public String code = "";
	public String errCode = "";
	public String errMsg = "";
}
