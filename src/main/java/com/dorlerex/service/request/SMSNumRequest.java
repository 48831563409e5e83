package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request for the SMS recipient count. Both filters are comma-separated lists sent as strings.
 */
public class SMSNumRequest extends ServiceRequest {
	//token	string	y	user
	public String token="";
	//seriesIds	string	y	车系id，号码池以逗号隔开。如new,1
	public String seriesIds="";
	//levels	string	y	意向级别，以逗号隔开。如黑名单是色值1000，低1100，中1110，高1111。如0000是查全部
	public String levels="";
	
	public SMSNumRequest() {
		super();
	}
	/**
	 * Argument order is token, seriesIds, levels. None of them is checked or trimmed here.
	 */
	public SMSNumRequest(String token,String seriesIds,String levels) {
		super();
		this.token = token;
		this.seriesIds = seriesIds;
		this.levels = levels;
	}
}
