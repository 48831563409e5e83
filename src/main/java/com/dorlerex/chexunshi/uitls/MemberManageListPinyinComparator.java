package com.dorlerex.chexunshi.uitls;

import java.util.Comparator;

/**
 * Orders members by their first pinyin letter (FirstHead): "@" first, "#" last, the rest
 * alphabetically.
 */
public class MemberManageListPinyinComparator implements Comparator<MemberManageData> {

    @Override
    public int compare(MemberManageData o1, MemberManageData o2) {
        // Uses the same rank rules as the mail list comparator, so both lists place "@" and "#"
        // the same way.
        return MemberMailListPinyinComparator.compareLetters(o1.getFirstHead(), o2.getFirstHead());
    }
}
