/*
 * Comparator for CompanModelData that orders items by SeriesName with String.compareTo, so models
 * of one series sit next to each other; a null SeriesName throws.
 */
package com.dorlerex.chexunshi.my.cartype;

import com.dorlerex.chexunshi.uitls.CompanModelData;

import java.util.Comparator;

public class CarTypeManageCompare implements Comparator<Object>{
	@Override
	public int compare(Object o1, Object o2) {
		CompanModelData data1 = (CompanModelData)o1;
		CompanModelData data2 = (CompanModelData)o2;
		return data1.SeriesName.compareTo(data2.SeriesName);
	}
}
