/*
 * Bean for one row of brand, series or model data, kept in private fields reached only through
 * getters and setters with no other logic. Alongside the text data it carries list state: check,
 * select and open flags and two int lengths. Each setter only stores its value; none of them
 * changes another field.
 */
package com.dorlerex.chexunshi.uitls;

public class BrandModel {

	/**
	 * String fields start null rather than empty, so callers must check for null before using
	 * them.
	 */
	private String BrandId;

	private String BrandName;
	private String SeriesId;
	private String SeriesName;
	private String Count;

	private String name;

	private String sortLetters;// 显示数据拼音的首字母

	private String Id;
	private String FirstHead;
	private String FullHead;
	private String Status;
	private String CreatedAt;
	private String UpdateAt;

	/**
	 * The price is kept as text; nothing here parses or checks it.
	 */
	private String OfficialPrice;
	private String type;

	/**
	 * Both start at 0 and change only through their setters.
	 */
	private int serieslength = 0;
	private int modelength = 0;

	/**是否被选中**/

	private boolean isCheck = false;
	/**
	 * Independent of isCheck; setting one flag leaves the other unchanged.
	 */
	private boolean isSelect = false;
	/** 是否展开 **/
	private boolean isOpen = false;

	/**
	 * Boolean getters use an is prefix, so JavaBeans-style tools see these properties as check,
	 * select and open.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setOfficialPrice(String OfficialPrice) {
		this.OfficialPrice = OfficialPrice;
	}

	public String getOfficialPrice() {
		return OfficialPrice;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getSerieslength() {
		return serieslength;
	}

	public void setSerieslength(int serieslength) {
		this.serieslength = serieslength;
	}

	public int getModelength() {
		return modelength;
	}

	public void setModelength(int modelength) {
		this.modelength = modelength;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String BrandId) {
		this.BrandId = BrandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String BrandName) {
		this.BrandName = BrandName;
	}

	public String getSeriesId() {
		return SeriesId;
	}

	public void setSeriesId(String SeriesId) {
		this.SeriesId = SeriesId;
	}

	public String getSeriesName() {
		return SeriesName;
	}

	public void setSeriesName(String SeriesName) {
		this.SeriesName = SeriesName;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String Count) {
		this.Count = Count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The getter and setter for sortLetters sit apart in the file but read and write the same
	 * field.
	 */
	public String getSortLetters() {
		return sortLetters;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getFirstHead() {
		return FirstHead;
	}

	public void setFirstHead(String FirstHead) {
		this.FirstHead = FirstHead;
	}

	public String getFullHead() {
		return FullHead;
	}

	public void setFullHead(String FullHead) {
		this.FullHead = FullHead;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getCreatedAt() {
		return CreatedAt;
	}

	public void setCreatedAt(String CreatedAt) {
		this.CreatedAt = CreatedAt;
	}

	public String getUpdateAt() {
		return UpdateAt;
	}

	public void setUpdateAt(String UpdateAt) {
		this.UpdateAt = UpdateAt;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
