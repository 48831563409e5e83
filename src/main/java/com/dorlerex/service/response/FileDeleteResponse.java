/*
 * Maps a file-delete reply with the same shape as the add reply: per-file Data entries in a list,
 * plus total, count, errCode and errMsg strings that default to empty.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class FileDeleteResponse extends ServiceResponse {
	public class Data extends ServiceResponse{
		public String UpdateAt = ""; //	"0",				",
		public String CreatedAt = ""; //	"2016-04-27 18:43:33",				",
		public String CreatedBy = ""; //	"d2c8cdccaaa66553b00dd5db0593376f",				",
		public String Status = ""; //	"-1",				",
		public String FileUrl = ""; //	"chatfile/461a1da60f8f195908d393ed9128c354/f461ed0885fde40cf61376cdaf842fb758763d7e.png",				",
		public String FileName = ""; //	"P61.png",				",
		public String CompanyId = ""; //	"461a1da60f8f195908d393ed9128c354",				",
		public String Id = ""; //	"887fa98ef0fbe48d962e25217a824e83",				",

	}

	public String total = "";//	"1",				",
	/**
	 * The qualified name FileDeleteResponse.Data resolves to the same inner class as plain Data
	 * here. The list starts empty, not null.
	 */
	public ArrayList<FileDeleteResponse.Data> data = new ArrayList<FileDeleteResponse.Data>();
	public String count = ""; //	"1",				,
	public String errCode = ""; //	"82",			",
	public String errMsg = ""; //	"系统错误",				",

}
