/*
 * Constants for app-level actions and process status, one string key plus integer codes, held as
 * compile-time values for direct comparison; the three action codes and three status codes do not
 * overlap.
 */
package com.dorlerex.chexunshi.uitls;

public class AppStatusConstant {

	/**
	 * 应用外部的Action
	 */
	public static final String KEY_HOME_ACTION = "key_home_action";
	/**
	 * 返回主页面，用于当主界面结束的时候
	 */
	public static final int ACTION_BACK_TO_HOME = 0x06;

	/**
	 * 应用被长时间按在后台上时，系统销毁以前程序，再次进入程序
	 */
	public static final int ACTION_RESTART_APP = 0x09;


	/**
	 * 应用退出的表示
	 */
	public static final int ACTION_KICK_OUT = 0x0a;

	/**
	 * 强制杀死
	 */
	public static final int STATUS_FORCE_KILLED = -1;//强制杀掉

	/*
	 * 当前程序状态，是否被踢返回
	 */
	public static final int STATUS_KICK_OUT = 1;//用户登陆被提出了

	/**
	 * 正常登陆，以及页面关闭时的最后一个Activity状态
	 */
	public static final int STATUS_NORMAL = 2;//正常登陆



}
