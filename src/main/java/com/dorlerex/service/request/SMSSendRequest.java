package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

/**
 * Request to send an SMS batch built from series, level and template choices.
 */
public class SMSSendRequest extends ServiceRequest {
	//token	string	y	user
	public String token="";
	//serieses	string	y	车系id，含‘new’等，二手车为品牌id；以逗号隔开。如SMSNum接口【seriesId】参数说明
	public String serieses="";
	//levels	string	y	意向级别，以逗号隔开。如SMSNum接口【level】参数说明
	public String levels="";
	//templateId	string	y	短信模板
	public String templateId="";
	//sendTime	string	n	发送时间（ 未传或当前时间则立即发送 ）格式:yyyy-MM-dd HH:mm
	public String sendTime="";
	//customerTotal	string	y	选择客户人数
	public String customerTotal="";
	
	public SMSSendRequest() {
		super();
	}
	/**
	 * Argument order differs from the field order. An empty sendTime is left as-is, and the field
	 * comment says an unsent or current time sends at once.
	 */
	public SMSSendRequest(String token,String serieses,String levels,String templateId,String sendTime,String customerTotal) {
		super();
		this.token = token;
		this.serieses = serieses;
		this.levels = levels;
		this.templateId = templateId;
		this.sendTime = sendTime;
		this.customerTotal = customerTotal;
	}
}
