package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 获取验证码结果
 */
public class VerifyCodeResponse extends ServiceResponse {
	// 验证码, compared with what the user types
	public String code = "";
	/**
	 * Both error fields start empty, so a reply without them reads as empty, not null.
	 */
	public String errCode = "";
	public String errMsg = "";
}
