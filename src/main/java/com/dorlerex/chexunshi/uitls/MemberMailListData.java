package com.dorlerex.chexunshi.uitls;

/**
 * One phone contact offered for import as a member; isAdd is true when a member already has the
 * number.
 */
public class MemberMailListData {
    /**
     * Fields start empty rather than null. sortLetter is what MemberMailListPinyinComparator
     * orders by.
     */
    private String name = "";
    private String phonenum = "";
    /** 拼音首字母，未设置时为空串 */
    private String sortLetter = "";
    /** 是否已是成员 */
    public boolean isAdd = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * Writes the public isAdd field. There is no getter, so callers read the field directly.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }
}
