/*
 * Orders SortModel entries by sortLetters: equal values tie, "@" sorts before any other value, "#"
 * after any other, and the rest use String.compareTo. Both sortLetters must be non-null.
 */
package com.dorlerex.chexunshi.contacts;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public PinyinComparator() {
	}

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@")
				|| o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#")
				|| o2.sortLetters.equals("@")) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}
}
