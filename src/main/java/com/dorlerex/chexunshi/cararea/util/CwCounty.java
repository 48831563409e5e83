/*
 * A county record holding the code and name read from one county XML tag.
 */
package com.dorlerex.chexunshi.cararea.util;

/**
 * 自定义的区
 */
public class CwCounty {
	public String code;
	public String name;

}
