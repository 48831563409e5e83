/*
 * Holds a dictionary lookup result as plain public fields. Eight inner entry types share the same
 * seven string fields. The outer object keeps one RecallInterval entry plus seven lists, one for
 * each other entry type. Every entry field starts as an empty string and every list starts empty,
 * so an unfilled response shows blanks rather than null. The entry types are inner, not static, so
 * each instance belongs to an enclosing response, and newRecallInterval is how outside code
 * creates one.
 */
package com.dorlerex.service.response;

import cn.pelsanex.core.net.http.ServiceResponse;

import java.util.ArrayList;

public class DictionaryListResponse extends ServiceResponse {
	//跟进方式
	public class FollowMethod extends ServiceResponse {
		/**
		 * Status and Sort are text like the rest, so any ordering or numeric check must parse them
		 * first. An empty string means the value was never set.
		 */
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}

	//回访间隔
	public class RecallInterval extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}

	//聊天方式
	public class ChatMethod extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}

	//客户来源
	public class CustomerSource extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}



	//客户级别
	public class CustomerLevel extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}

	//跟进级别
	public class FollowLevel extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}

	//驾驶反馈
	public class DriveFeeback extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}




	//消息来源
	public class InfoSource extends ServiceResponse {
		public String Status = "";
		public String Sort = "";
		public String DataDisplay = "";
		public String DataName = "";
		public String DataValue = "";
		public String Category = "";
		public String Id = "";
	}





	//回访间隔
	public RecallInterval recallInterval = new RecallInterval();
	/**
	 * Returns a fresh RecallInterval bound to this response, because an inner class cannot be
	 * built without an enclosing instance. The new object is not stored in recallInterval; the
	 * caller assigns it if needed.
	 */
	public RecallInterval newRecallInterval(){
		return new RecallInterval();
	}

	//消息来源
	public ArrayList<InfoSource> infoSource = new ArrayList<InfoSource>();

	//跟进方式
	public ArrayList<FollowMethod> followMethod = new ArrayList<FollowMethod>();

	//跟进级别
	public ArrayList<FollowLevel> followLevel = new ArrayList<FollowLevel>();
	//驾驶反馈
	public ArrayList<DriveFeeback> driveFeeback = new ArrayList<DriveFeeback>();

	//客户来源
	public ArrayList<CustomerSource> customerSource = new ArrayList<CustomerSource>();

	//客户级别
	public ArrayList<CustomerLevel> customerLevel = new ArrayList<CustomerLevel>();

	//聊天方式
	public ArrayList<ChatMethod> chatMethod = new ArrayList<ChatMethod>();
}
