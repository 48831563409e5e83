/*
 * Carries a feedback call's outcome: success starts false, and errCode and errMsg start empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class FeedBackResponse extends ServiceResponse {

	public boolean success = false;
	public String errCode = "";				 //	"82",											",
	public String errMsg = "";				 //	"系统错误",				",

}
