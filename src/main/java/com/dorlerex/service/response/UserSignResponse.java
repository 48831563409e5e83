/*
 * Holds the sign-in record returned by the sign request in a Msg object, with errCode and errMsg.
 * Msg has the same fields as UserSign2Response.Msg, though the two types cannot be assigned to
 * each other.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class UserSignResponse extends ServiceResponse {
	public Msg msg = new Msg();

	/**
	 * Msg is a non-static inner class, so this factory supplies one bound to this response. It
	 * returns a fresh object each time and leaves msg as it was.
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
