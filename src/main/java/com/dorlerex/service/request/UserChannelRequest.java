package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request that registers the push channel id. deviceType is the string 1 or 2.
 */
public class UserChannelRequest extends ServiceRequest {
	//deviceType	string	y	设备类型(1-Android 2-iOS)
	public String deviceType="";
	//channelId	string	y	推送的渠道id
	public String channelId="";
	//token	string	y	token
	public String token="";
	
	public UserChannelRequest() {
		super();
	}
	/**
	 * channelId comes before deviceType in the arguments, which is the reverse of the field order.
	 */
	public UserChannelRequest(String token,String channelId,String deviceType) {
		super();
		this.token = token;
		this.channelId = channelId;
		this.deviceType = deviceType;
	}
}
