/*
 * Serializable service-response record for a customer image; ints start at 0 and strings at "",
 * never null unless assigned.
 */
package com.dorlerex.chexunshi.model;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.io.Serializable;

public class CustomerImageData extends ServiceResponse implements Serializable {
	
	public int Id = 0;

	public int CompanyId = 0;

	public int CustomerId = 0;

	public int SaleId = 0;

	public String Url = "";

	public String UpdateAt = "";

	public String CreatedAt = "";

	}
