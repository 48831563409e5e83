/*
 * Carries the result of a phone check as one text value plus error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class CustomerCheckPhoneResponse extends ServiceResponse {

	public String data = "";
	public String errCode = "";
	public String errMsg = "";
}
