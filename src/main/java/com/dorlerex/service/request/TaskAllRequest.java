package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Paged task list query. Values such as taskType are numeric codes sent as strings.
 */
public class TaskAllRequest extends ServiceRequest {
	//taskType	string	y	任务类型 （0=全部，1=今天，2=明天，3=本周，4=下周，100=今日已完成）
	public String taskType="";
	//start	string	n	分页开始（从0开始）
	public String start="";
	//count	string	n	分页大小
	public String count="";
	//completed	string	n	是否查询完成
	public String completed="";
	//saleIds	string	n	销售顾问id,多个用逗号隔开
	public String saleIds="";
	//customerName	string	n	客户姓名关键字
	public String customerName="";
	//seriesId	string	n	车系ID(所有车系:0，NEW：@Config.SA_ROLE_COMMON，二手车：其他车系ID)
	public String seriesId="";
	//showDelay	string	y	是否显示任务延迟时间
	public String showDelay="";
	//token	string	y	token
	public String token="";
	public TaskAllRequest() {
		super();
	}
	/**
	 * Only five fields are set here. saleIds, customerName, seriesId and showDelay stay empty
	 * unless they are assigned afterwards.
	 */
	public TaskAllRequest(String token,String taskType,String start,String count,String completed) {
		super();
		this.token = token;
		this.taskType = taskType;
		this.start = start;
		this.count = count;
		this.completed = completed;
	}
}
