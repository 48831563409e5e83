/*
 * Maps a file-add reply: total, count and a list of Data entries describing stored files, plus
 * errCode and errMsg, all kept as strings that start empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class FileAddResponse extends ServiceResponse {
	public class Data extends ServiceResponse{
		public String Id = ""; //	"8821260d0895143b1b211e666be311ad",				",
		public String CompanyId = ""; //	"461a1da60f8f195908d393ed9128c354",				",
		public String FileName = ""; //	"P61.png",				",
		public String FileUrl = ""; //	"chatfile/461a1da60f8f195908d393ed9128c354/f461ed0885fde40cf61376cdaf842fb758763d7e.png",				",
		public String Status = ""; //	"1",				",
		public String UpdateAt = ""; //	"0",				",
		public String CreatedAt = ""; //	"2016-04-27 18:44:53",				",
		public String CreatedBy = ""; //	"d2c8cdccaaa66553b00dd5db0593376f",				",
	}

	/**
	 * total and count are text, so callers parse them, and an empty default would make
	 * Integer.parseInt throw NumberFormatException.
	 */
	public String total = "";//	"1",				",
	public String count = "";//	"1",				",
	public ArrayList<Data> data = new ArrayList<Data>();
	public String errCode = "";//	"82",				",
	public String errMsg = "";//	"系统错误",				",
}
