package com.dorlerex.chexunshi.uitls;

/**
 * 维护数据对象
 */
public class CarModelData {
	/**
	 * UpdateAt
	 */
	public String UpdateAt = "";

	/**
	 * CreatedAt
	 */
	public String CreatedAt = "";

	/**
	 * Status
	 */
	public String Status = "";

	/**
	 * BrandId
	 */
	public String BrandId = "";

	/**
	 * BrandName
	 */
	public String BrandName = "";

	/**
	 * SeriesId
	 */
	public String SeriesId = "";

	/**
	 * SeriesName
	 */
	public String SeriesName = "";

	/**
	 * ModelName
	 */
	public String ModelName = "";

	/**
	 * ModelId
	 */
	public String ModelId = "";

	/**
	 * CompanyId
	 */
	public String CompanyId = "";

	/**
	 * OfficialPrice
	 */
	public String OfficialPrice = "";

	/**
	 * Colors
	 */
	public String Colors = "";

	/**
	 * Id
	 */
	public String Id = "";

	/**
	 * 判断是否包含关键字
	 */
	public boolean isSearch = false;

	/**
	 * 判断是否被选中
	 */
	public boolean isSelect = false;
}
