/*
 * Holds one car series as plain get/set fields, plus links into a tree: a parent, a list of
 * children, and the model rows fetched for the series.
 */
package com.dorlerex.chexunshi.uitls;

import com.dorlerex.service.response.ModelListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系模型
 */

public class SeriesModel {
	/**
	 * Both the list and parent are typed as Object, so they accept any node type and callers must
	 * cast when reading.
	 */
	public List<Object> childs = new ArrayList<>();
	public Object parent;

	private String name;

	/**
	 * setChildData stores the given list itself rather than a copy, so later changes to that list
	 * show up here.
	 */
	private ArrayList<ModelListResponse.Data> childData = new ArrayList<>();

	public ArrayList<com.dorlerex.service.response.ModelListResponse.Data> getChildData() {
		return childData;
	}

	public void setChildData(
			ArrayList<com.dorlerex.service.response.ModelListResponse.Data> childData) {
		this.childData = childData;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String BrandId;

	public String getBrandId() {
		return BrandId;
	}

	public void setBrandId(String brandId) {
		BrandId = brandId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreatedAt() {
		return CreatedAt;
	}

	public void setCreatedAt(String createdAt) {
		CreatedAt = createdAt;
	}

	public String getUpdateAt() {
		return UpdateAt;
	}

	public void setUpdateAt(String updateAt) {
		UpdateAt = updateAt;
	}

	private String Id;

	private String BrandName;

	private String Status;

	private String CreatedAt;

	private String UpdateAt;
}
