/*
 * Holds the sign-in record returned by the sign2 request in a Msg object, with errCode and errMsg.
 * Msg has the same fields as UserSignResponse.Msg and UserTodaySignResponse.Data, though each is a
 * separate type.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserSign2Response extends ServiceResponse {
	public Msg msg = new Msg();

	/**
	 * Msg is a non-static inner class, so this creates one tied to this response. Each call
	 * returns a new object and does not touch the msg field.
	 */
	public Msg newMsg() {
		return new Msg();
	}
	public String errCode = "";
	public String errMsg = "";


public class Msg extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String CreatedBy = "";
		public String Status = "";
		public String IsWhite = "";
		public String IsOt = "";
		public String IsEarly = "";
		public String IsDelay = "";
		public String DeviceId = "";
		public String Device = "";
		public String Latitude = "";
		public String Longitude = "";
		public String Address = "";
		public String Place = "";
		public String Type = "";
		public String UserId = "";
		public String CompanyId = "";
		public String Id = "";
} 

}
