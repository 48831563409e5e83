/*
 * Carries the token returned by an upload-token request, with its error code and message.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UploadTokenResponse extends ServiceResponse {
	public String errMsg = "";
	public String errCode = "";
	public String token = "";


}
