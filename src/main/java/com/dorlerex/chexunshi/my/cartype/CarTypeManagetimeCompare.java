/*
 * Orders CompanModelData items by SeriesName with String.compareTo, which groups equal series
 * together; items of other types fail the cast.
 */
package com.dorlerex.chexunshi.my.cartype;

import com.dorlerex.chexunshi.uitls.CompanModelData;

import java.util.Comparator;

public class CarTypeManagetimeCompare implements Comparator<Object>{
	@Override
	public int compare(Object o1, Object o2) {
		CompanModelData data1 = (CompanModelData)o1;
		CompanModelData data2 = (CompanModelData)o2;
		return data1.SeriesName.compareTo(data2.SeriesName);
	}
}
