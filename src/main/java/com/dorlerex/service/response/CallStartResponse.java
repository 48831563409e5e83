package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

/**
 * Record of a started call; it carries errCode and errMsg when the call fails.
 */
public class CallStartResponse extends ServiceResponse {
	public String UpdateAt = "";
	public String CreatedAt = "";
	// 开始时间',
	public String StartTime = "";
	// 状态',
	public String Status = "";
	// '花费',
	public String Amount = "";
	// '原因',
	public String Reason = "";
	// '回放地址',
	public String PlayUrl = "";
	// 录音地址',
	public String RecordUrl = "";
	// '通话Session',
	public String Session = "";
	// '结束时间',
	public String StopTime = "";
	// 通话时长',
	public String DurationSec = "";
	// '被叫ID',
	public String CalleeId = "";
	// '主叫ID',
	public String CallerId = "";
	// '被叫',
	public String Callee = "";
	// '主叫',
	public String Caller = "";
	// '呼叫方式',
	public String CallMethod = "";
	// '车商id',
	public String CompanyId = "";
	// 呼叫编号',
	public String Id = "";
	// 错误码
	public String errCode = "";
	// 错误信息
	public String errMsg = "";
}
