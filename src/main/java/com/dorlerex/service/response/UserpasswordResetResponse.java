/*
 * Reports the outcome of a password reset as a boolean success flag, false by default, with an
 * error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserpasswordResetResponse extends ServiceResponse {
	public boolean success = false;
	public String errCode = "";
	public String errMsg = "";


}
