/*
 * Holds a list of manager rows with total and error fields. Data has the same fields as
 * UserManagerEditResponse.Data and UserSwitchResponse.Managers, but the types are distinct and
 * cannot be assigned to one another.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class UserManagerListResponse extends ServiceResponse {
	public String total = "";
	public String errCode = "";
	public String errMsg = "";
	public ArrayList<Data> data = new ArrayList<Data>();


public class Data extends ServiceResponse {
		public String UpdateAt = "";
		public String CreatedAt = "";
		public String Status = "";
		public String UserName = "";
		public String UserId = "";
		public String ManagerId = "";
		public String CompanyId = "";
		public String Id = "";
} 

}
