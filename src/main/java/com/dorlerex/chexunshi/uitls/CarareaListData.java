/*
 * Serializable record of one entry with text fields, int counts and long ids, all starting empty
 * or zero. pics is one String, not a list.
 */
package com.dorlerex.chexunshi.uitls;

import java.io.Serializable;

public class CarareaListData implements Serializable {

	public String userName = "";

	/**
	 * companyName
	 */
	public String companyName = "";
	/**
	 * content
	 */
	public String content = "";
	/**
	 * updateAt
	 */
	public String updateAt = "";
	/**
	 * type
	 */
	public int type = 0;
	/**
	 * companySaleType
	 */
	public int companySaleType = 0;
	/**
	 * userId
	 */
	public long userId = 0L;
	/**
	 * userFace
	 */
	public String userFace = "";
	/**
	 * commentCount
	 */
	public int commentCount = 0;
	/**
	 * supportCount
	 */
	public int supportCount = 0;
	/**
	 * pics
	 */
	public String pics = "";
	/**
	 * id
	 */
	public long id = 0L;
	/**
	 * companyId
	 */
	public long companyId = 0L;

}
