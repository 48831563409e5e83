/*
 * Holds a day's sign records in two lists, inoff and data, with total, count and error fields.
 * Both lists start empty and hold separate inner types with the same fields as
 * UserSignResponse.Msg.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserTodaySignResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	/**
	 * Holds Inoff records; kept apart from data even though the two element types have the same
	 * fields.
	 */
	public ArrayList<Inoff> inoff = new ArrayList<Inoff>();
	/**
	 * Holds Data records. Because Data and Inoff are distinct types, an element cannot be moved
	 * from one list to the other without copying its fields.
	 */
	public ArrayList<Data> data = new ArrayList<Data>();
	public String count = "";


/**
 * One sign record. Latitude and Longitude are strings, so Double.parseDouble is needed for any
 * arithmetic on them, and it throws on the default "".
 */
public class Data extends ServiceResponse {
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

/**
 * Has the same fields as Data, but as a separate non-static inner class it needs an enclosing
 * response to be created.
 */
public class Inoff extends ServiceResponse {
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
