/*
 * Holds the reply to a manager edit: total and error fields, and a list of inner Data rows, each
 * carrying UserId, ManagerId, CompanyId and UserName. The list starts empty, and every field is a
 * string that defaults to "".
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserManagerEditResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();


public class Data extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String Status = "";
		public String UserId = "";
		public String ManagerId = "";
		public String CompanyId = "";
		public String Id = "";
		public String UserName = "";
} 

}
