/*
 * Orders CarModelData items by BrandName using String.compareTo, which is case-sensitive; a null
 * BrandName on either item throws NullPointerException.
 */
package com.dorlerex.chexunshi.customer.detail;

import com.dorlerex.chexunshi.uitls.CarModelData;

import java.util.Comparator;

public class TaskCarTypeListCompare implements Comparator<Object> {
    //品牌排序
    @Override
    public int compare(Object arg0, Object arg1) {
        CarModelData one = (CarModelData) arg0;
        CarModelData other = (CarModelData) arg1;
        return one.BrandName.compareTo(other.BrandName);
    }
}
