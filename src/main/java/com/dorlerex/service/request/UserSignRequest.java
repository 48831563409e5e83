package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Sign-in request with location data. The type is either in or out.
 */
public class UserSignRequest extends ServiceRequest {
	//deviceId	string	y	设备id
	public String deviceId="";
	//device	string	y	设备类型（android，iphone）
	public String device="";
	//latitude	string	y	纬度
	public String latitude="";
	//longitude	string	y	经度
	public String longitude="";
	//address	string	y	签到地址
	public String address="";
	//place	string	y	签到地点
	public String place="";
	//type	string	y	签到类型（in上班，out下班）
	public String type="";
	//token	string	y	token
	public String token="";
	
	public UserSignRequest() {
		super();
	}
	/**
	 * The arguments run in reverse of the field order, so take care not to swap longitude and
	 * latitude.
	 */
	public UserSignRequest(String token,String type,String place,String address,String longitude,String latitude,String device,String deviceId) {
		super();
		this.token = token;
		this.type = type;
		this.place = place;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		this.device = device;
		this.deviceId = deviceId;
	}
}
