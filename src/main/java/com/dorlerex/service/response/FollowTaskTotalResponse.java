/*
 * Maps the task-total reply: now, total, otherTotal, taskType and count as strings that start
 * empty, with errCode and errMsg beside them.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class FollowTaskTotalResponse extends ServiceResponse {


	public String now = "";// 	"2016-01-27 00:00:00",		,
	public String total = "";// 	"16",		,
	public String taskType = "";// 	"1",		,
	public String otherTotal = "";// 	"16",		,
	public String count = "";// 	"1",			,
	public String errCode = "";// 	"0",		,
	public String errMsg = "";// 	"请求成功",		,


}
