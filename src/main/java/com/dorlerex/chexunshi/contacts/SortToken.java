/*
 * Holds three spelling strings, each starting as an empty string rather than null.
 */
package com.dorlerex.chexunshi.contacts;

public class SortToken {
	
	/**
	 * 简拼
	 */
	public String simpleSpell = "";

	/**
	 * 全拼
	 */
	public String wholeSpell = "";

	/**
	 * 中文
	 */
	public String chName = "";
}
