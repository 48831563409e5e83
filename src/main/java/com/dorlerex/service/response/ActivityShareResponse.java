/*
 * Holds the share content returned for an activity, plus errCode and errMsg.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * 活动分享返回
 *
 */
public class ActivityShareResponse extends ServiceResponse {
	public String content = "";
	public String errCode = "";
	public String errMsg = "";
}
