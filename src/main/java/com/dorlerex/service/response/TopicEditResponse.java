/*
 * Holds the reply to a topic edit: the edited record's fields plus errCode and errMsg, each a
 * public string that starts as empty text.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class TopicEditResponse extends ServiceResponse {
	public String Status = "";
	public String Topic = "";
	public String LicenseImagePath = "";
	public String Referee = "";
	public String Name = "";
	public String Id = "";
	public String UpdateAt = "";
	public String CreatedAt = "";
	public String errCode = "";
	public String errMsg = "";


}
