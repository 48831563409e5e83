/*
 * Orders cities by their sortLetters string, placing "@" ahead of every other value and "#" after
 * every other value. Remaining values compare as plain strings, and each city needs a non-null
 * sortLetters.
 */
package com.dorlerex.chexunshi.cararea.util;

import java.util.Comparator;

/**
 * 拼音比较器
 */
public class PinyinCityComparator implements Comparator<CwCity> {

	@Override
	public int compare(CwCity cw1, CwCity cw2) {
		// 按首字母排序，"@"排在最前，"#"排在最后
		if (cw1.sortLetters.equals(cw2.sortLetters)) {
			return 0;
		} else if (cw1.sortLetters.equals("@")
				|| cw2.sortLetters.equals("#")) {
			return -1;
		} else if (cw1.sortLetters.equals("#")
				|| cw2.sortLetters.equals("@")) {
			return 1;
		} else {
			return cw1.sortLetters.compareTo(cw2.sortLetters);
		}
	}

}
