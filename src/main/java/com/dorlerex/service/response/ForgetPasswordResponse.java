/*
 * Carries a password-reset outcome: success starts false, and errCode and errMsg start empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class ForgetPasswordResponse extends ServiceResponse {

	public boolean success = false;
	public String errCode = ""; //	"0",										",
	public String errMsg = ""; //	"重置密码成功！",				",


}
