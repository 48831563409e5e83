package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Paged list of delayed tasks for a given task type code.
 */
public class TodayTaskDelayRequest extends ServiceRequest {
	//token	string	y	token
	public String token="";
	//taskType	string	y	任务类型 （0=全部，1=今天，2=明天，3=本周，4=下周，100=今日已完成）
	public String taskType="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//count	string	n	分页大小
	public String count="";
	
	public TodayTaskDelayRequest() {
		super();
	}
	/**
	 * Argument order is token, taskType, start, count.
	 */
	public TodayTaskDelayRequest(String token,String taskType,String start,String count) {
		super();
		this.token = token;
		this.taskType = taskType;
		this.start = start;
		this.count = count;
	}
}
