/*
 * Holds one task tab's title, type and count as strings, empty by default.
 */
package com.dorlerex.chexunshi.uitls;

public class TaskTabData {
	/**
	 * 标题
	 */
	public String title = "";
	/**
	 * 类型
	 */
	public String type = "";
	/**
	 * 数量
	 */
	public String num = "";
}
