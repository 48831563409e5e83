package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request for the series under one brand. brandId defaults to empty.
 */
public class SeriesListRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	//brandId	string	y	品牌id
	public String brandId="";
	public SeriesListRequest() {
		super();
	}
	/**
	 * Argument order is token, brandId.
	 */
	public SeriesListRequest(String token,String brandId) {
		super();
		this.token = token;
		this.brandId = brandId;
	}
}
