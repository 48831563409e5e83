/*
 * Orders FollowTaskByDateResponse.Data entries by their CreatedBy strings in String natural order;
 * any argument of another type fails the cast with ClassCastException.
 */
package com.dorlerex.chexunshi.calendar;

import com.dorlerex.service.response.FollowTaskByDateResponse;

import java.util.Comparator;

public class CalendarListCompare implements Comparator<Object> {
    @Override
    public int compare(Object lhs, Object rhs) {
        FollowTaskByDateResponse.Data lhsData = (FollowTaskByDateResponse.Data) lhs;
        FollowTaskByDateResponse.Data rhsData = (FollowTaskByDateResponse.Data) rhs;
        return lhsData.CreatedBy.compareTo(rhsData.CreatedBy);
    }
}
