package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

/**
 * 版本更新验证 (check at login). The reply is a bare array of versions, which
 * VersionsCheckService wraps as {list:...}; an error reply carries errCode instead.
 */
public class VersionsCheckResponse extends ServiceResponse {

	/**
	 * Every field here is a string, including the codes Type and IsForce, so compare them as text
	 * such as "1".
	 */
	public class VersionsItem extends ServiceResponse {
		// 1 = apk
		public String Type = "";
		// 1 = forced update, 2 = optional
		public String IsForce = "";
		public String Version = "";
		public String Desc = "";
		public String Url = "";
	}

	/**
	 * Starts empty, so size() is safe when the reply holds no versions.
	 */
	public ArrayList<VersionsItem> list = new ArrayList<VersionsItem>();
	/**
	 * The error fields start empty, so a reply with a list keeps them empty.
	 */
	public String errCode = "";
	public String errMsg = "";
}
