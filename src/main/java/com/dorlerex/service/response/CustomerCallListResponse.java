/*
 * Holds one page of call records for a customer with total and filtered record counts, each call
 * an inner Data object holding caller, callee, duration and recording links as text.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class CustomerCallListResponse extends ServiceResponse {

	public String recordsTotal = "";
	public String recordsFiltered = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<>();

	public class Data extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String Status = "";
		public String PlayUrl = "";
		public String RecordUrl = "";
		/**
		 * Duration in seconds is text, so a value such as "90" must be parsed before it can be
		 * shown as 1:30.
		 */
		public String DurationSec = "";
		public String CalleeName = "";
		public String CallerName = "";
		public String Callee = "";
		public String Caller = "";
		public String Id = "";
	}
}
