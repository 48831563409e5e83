/*
 * Maps an attachment-list reply: a list of Data entries, one per file, with totals and error
 * fields kept as strings.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class FileListResponse extends ServiceResponse {
	public  class Data extends ServiceResponse{
		public String Id = ""; //	"d2bbbe77b6b490da974e87aa78528144",				",
		public String CompanyId = ""; //	"34857a54494eb36f6897912c772980b7",				",
		public String FileName = ""; //	"4.jpg",		",
		/**
		 * FileSize is text and may be empty, so any size arithmetic must handle a blank value
		 * before parsing.
		 */
		public String FileSize = ""; //	"",					",
		public String FileUrl = ""; //	"chatfile/34857a54494eb36f6897912c772980b7/15cb4c4198ea61764860d0d2c4e5319339d2f8fe.jpg",				",
		public String Status = ""; //	"1",			",
		public String UpdateAt = ""; //	"2016-06-03 14:47:09",				",
		public String CreatedAt = ""; //	"2016-06-03 14:47:09",				",
		public String CreatedBy = ""; //	"b6c5f5365a41ffdaad51cde33ce0a84f",				",

	}
	public String total = ""; // "1",						",
	public String count = "";// 	"1",						",
	public String errCode = "";// 	"0",				",
	public String errMsg = "";// 	"获取附件列表成功",				",
	public ArrayList<Data> data = new ArrayList<Data>();

}
