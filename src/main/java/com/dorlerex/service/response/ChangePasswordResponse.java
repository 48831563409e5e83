package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 用于修改用户密码返回对象
 * 
 * 
 */
public class ChangePasswordResponse extends ServiceResponse {
	// 正确成功标识
	public boolean success = false;
	// 错误码
	public String errCode = "";
	// 错误信息
	public String errMsg = "";
}
