/*
 * Maps the task-count reply: uncompleted, completed and delayed counts arrive as strings that
 * start empty, so parse them before any arithmetic.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

public class FollowTaskCountResponse extends ServiceResponse {

	public String uncompletedCount = "";// 	3 未完成数量		,
	public String completedCount = "";// 	12 已完成数量		,
	public String delayCount = "";// 	6 延期数量			,
	public String errCode = "";// 	0				,
	public String errMsg = "";// 	获取跟进任务数量成功				,


}
