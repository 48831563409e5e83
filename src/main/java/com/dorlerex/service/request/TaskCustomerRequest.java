package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Paged task list for one customer.
 */
public class TaskCustomerRequest extends ServiceRequest {
	//customerId	string	y	客户id
	public String customerId="";
	//count	string	n	分页大小
	public String count="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//token	string	y	token
	public String token="";
	
	public TaskCustomerRequest() {
		super();
	}
	/**
	 * customerId comes last in the arguments even though it is the first field.
	 */
	public TaskCustomerRequest(String token,String start,String count,String customerId) {
		super();
		this.token = token;
		this.start = start;
		this.count = count;
		this.customerId = customerId;
	}
}
