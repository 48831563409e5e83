/*
 * Orders brands by sort letter. "@" goes before every other letter and "#" after every other
 * letter, so "@" < "A" < "#"; all other letters compare as plain strings.
 */
package com.dorlerex.chexunshi.uitls;

import java.util.Comparator;

/**
 * 品牌模型排序
 */
public class PinyinComparator implements Comparator<BrandModel> {

	public int compare(BrandModel o1, BrandModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
