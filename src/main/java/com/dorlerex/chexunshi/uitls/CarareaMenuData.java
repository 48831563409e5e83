/*
 * Holds one menu entry's name, type, position and selected flag, all starting blank.
 */
package com.dorlerex.chexunshi.uitls;

public class CarareaMenuData  {

	/**
	 * menuName
	 */
	public String menuName = "";
	/**
	 * menuType
	 */
	public int menuType = 0;
	/**
	 * position
	 */
	public int position = 0;
	
	/** 判断是否被选中 */
	public boolean isSelect = false;
}
