/*
 * Serializable service-response record for an info source option; every field starts as "", so
 * unassigned fields read empty, not null.
 */
package com.dorlerex.chexunshi.model;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.io.Serializable;

public class InfoSource extends ServiceResponse implements Serializable {
	
	public String Status = "";

	public String Sort = "";

	public String DataDisplay = "";

	public String DataName = "";

	public String DataValue = "";

	public String Category = "";

	public String Id = "";
	
	

}
