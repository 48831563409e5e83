package com.dorlerex.chexunshi.uitls;

/**
 * One phone contact in the customer mail list, with the letter it is grouped under.
 */
public class CustomerMailListData {
    public String name = "";
    public String phonenum = "";
    /** 拼音首字母，"#" 表示非字母 */
    public String sortLetter = "";

    public String getName() {
        return name;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getSortLetter() {
        return sortLetter;
    }
}
