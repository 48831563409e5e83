/*
 * Turns a stored code into its display text for one of nine lookup categories. A single shared
 * instance exposes typeData, which picks a cache key from the category string, fetches that list
 * through CacheUtil and scans it in order for the first entry whose Id or DataValue equals the
 * code. A missing list, an unknown category or no match all yield an empty string rather than
 * null.
 */
package com.dorlerex.chexunshi.uitls;

import cn.pelsanex.toolkit.CacheUtil;

import com.dorlerex.chexunshi.model.CustomerLevel;
import com.dorlerex.chexunshi.model.CustomerSource;
import com.dorlerex.chexunshi.model.FailReason;
import com.dorlerex.chexunshi.model.InfoSource;
import com.dorlerex.chexunshi.model.ModeData;

import java.util.ArrayList;

public class TypeDataModel {
	/**
	 * Created on the first getInstance call; the class keeps no other state, so every lookup reads
	 * the cache afresh.
	 */
	private static TypeDataModel instance = null;

	/**
	 * Returns the same object on every call after the first, because the field is only assigned
	 * while it is null.
	 */
	public static TypeDataModel getInstance() {
		if (instance == null) {
			instance = new TypeDataModel();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private TypeDataModel() {
	}

	/**
	 * 根据类型在缓存中查找对应项的显示名称，找不到时返回空字符串
	 * 
	 * @param typeValue 项的 Id 或 DataValue
	 * @param type 类型
	 * @return 显示名称
	 */
	public String typeData(String typeValue, String type) {
		// The category must equal one of these literals exactly, including case, and type must be
		// non-null because equals is called on it.
		if (type.equals("failReason")) {
			// The cache is read twice per branch: here to return early on a null list, then again
			// below to iterate. The stored object must be an ArrayList of this branch's element
			// type, or the cast throws.
			if ((ArrayList<FailReason>) CacheUtil.getObject(Config.FAIL_REASON) == null) {
				return "";
			} else {
				ArrayList<FailReason> data = (ArrayList<FailReason>) CacheUtil
						.getObject(Config.FAIL_REASON);
				for (int i = 0; i < data.size(); i++) {
					// Either field may match; for example, code "3" checked against an entry with
					// Id "7" and DataValue "3" returns that entry's DataDisplay. A null typeValue
					// throws here as soon as the list has an entry.
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("chatMethod")) { // 聊天方式
			// Same pattern with a ModeData list; the CHAT_METHOD, DRIVER_FEEBACK, FOLLOW_LEVEL,
			// RECALL_RESULT and FOLLOW_METHOD lists all share that element type.
			if ((ArrayList<ModeData>) CacheUtil.getObject(Config.CHAT_METHOD) == null) {
				return "";
			} else {
				ArrayList<ModeData> data = (ArrayList<ModeData>) CacheUtil
						.getObject(Config.CHAT_METHOD);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("driveFeeback")) { // 试驾反馈
			if ((ArrayList<ModeData>) CacheUtil.getObject(Config.DRIVER_FEEBACK) == null) {
				return "";
			} else {
				ArrayList<ModeData> data = (ArrayList<ModeData>) CacheUtil
						.getObject(Config.DRIVER_FEEBACK);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("customerSource")) { // 客户来源
			if ((ArrayList<CustomerSource>) CacheUtil
					.getObject(Config.CUSTOMER_SOURCE) == null) {
				return "";
			} else {
				ArrayList<CustomerSource> data = (ArrayList<CustomerSource>) CacheUtil
						.getObject(Config.CUSTOMER_SOURCE);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("customerLevel")) { // 客户等级
			if ((ArrayList<CustomerLevel>) CacheUtil
					.getObject(Config.CUSTOMER_LEVE) == null) {
				return "";
			} else {
				ArrayList<CustomerLevel> data = (ArrayList<CustomerLevel>) CacheUtil
						.getObject(Config.CUSTOMER_LEVE);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("infoSource")) { // 线索来源
			if ((ArrayList<InfoSource>) CacheUtil.getObject(Config.INFO_SOURE) == null) {
				return "";
			} else {
				ArrayList<InfoSource> data = (ArrayList<InfoSource>) CacheUtil
						.getObject(Config.INFO_SOURE);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("followLevel")) { // 跟进等级
			if ((ArrayList<ModeData>) CacheUtil.getObject(Config.FOLLOW_LEVEL) == null) {
				return "";
			} else {
				ArrayList<ModeData> data = (ArrayList<ModeData>) CacheUtil
						.getObject(Config.FOLLOW_LEVEL);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("recallResult")) { // 回访结果
			if ((ArrayList<ModeData>) CacheUtil.getObject(Config.RECALL_RESULT) == null) {
				return "";
			} else {
				ArrayList<ModeData> data = (ArrayList<ModeData>) CacheUtil
						.getObject(Config.RECALL_RESULT);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		} else if (type.equals("followMethod")) { // 跟进方式
			if ((ArrayList<ModeData>) CacheUtil.getObject(Config.FOLLOW_METHOD) == null) {
				return "";
			} else {
				ArrayList<ModeData> data = (ArrayList<ModeData>) CacheUtil
						.getObject(Config.FOLLOW_METHOD);
				for (int i = 0; i < data.size(); i++) {
					if (typeValue.equals(data.get(i).Id)
							|| typeValue.equals(data.get(i).DataValue))
						return data.get(i).DataDisplay;
				}
			}
		}
		// Reached for an unrecognised category, or when a non-null list, including an empty one,
		// holds no matching entry.
		return "";
	}
}
