/*
 * Adds to Contact a sortLetters key, which PinyinComparator orders by, and a SortToken that starts
 * out empty for each instance.
 */
package com.dorlerex.chexunshi.contacts;

public class SortModel extends Contact {
	public String sortLetters; // 显示数据拼音的首字母
	public SortToken sortToken = new SortToken();
	public SortModel(String name,String phone,String remark,boolean checked){
		super(name, phone, remark,checked);
	}
}
