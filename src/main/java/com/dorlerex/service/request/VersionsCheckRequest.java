/*
 * Declares no fields, so it carries only what ServiceRequest itself holds.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class VersionsCheckRequest extends ServiceRequest {
	
	public VersionsCheckRequest() {
		super();
	}
}
