package com.dorlerex.chexunshi.contacts;

/**
 * One phone contact: its name, its number (several numbers joined by commas), the sort key it
 * came with and whether it is already added. simpleNumber is the number without dashes and
 * white space, for matching typed digits.
 */
public class Contact {
	public String name;
	public String number;
	public String simpleNumber;
	public String sortKey;
	public boolean isAdd;

	public Contact(String name, String number, String sortKey, boolean isAdd) {
		this.name = name;
		this.number = number;
		// A null sort key becomes "" so it can be compared without a null check.
		this.sortKey = sortKey == null ? "" : sortKey;
		this.isAdd = isAdd;
		// For example, "138-0000 0001" gives "13800000001". A null number gives "", but the number
		// field itself stays null.
		this.simpleNumber = number == null ? "" : number.replaceAll("\\-|\\s", "");
	}
}
