/*
 * Holds a page of user alerts: total, count and error fields, and one inner Data record per alert
 * in a list that starts empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserAlertsResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();
	public String count = "";


public class Data extends ServiceResponse {
		/**
		 * A long that defaults to 0, unlike CreatedAt here and the timestamps in the other
		 * response classes, which are strings.
		 */
		public long UpdateAt = 0;
		public String CreatedAt = "";
		public String Status = "";
		public String Message = "";
		public String ChannelId = "";
		public String Category = "";
		public String DeviceType = "";
		public String CustomerId = "";
		public String UserId = "";
		public String Type = "";
		public String Id = "";
} 

}
