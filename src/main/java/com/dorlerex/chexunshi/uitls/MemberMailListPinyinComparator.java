package com.dorlerex.chexunshi.uitls;

import java.util.Comparator;

/**
 * Orders mail list entries by sort letter: "@" first, "#" last, the rest alphabetically.
 */
public class MemberMailListPinyinComparator implements Comparator<MemberMailListData> {

    @Override
    public int compare(MemberMailListData o1, MemberMailListData o2) {
        return compareLetters(o1.getSortLetter(), o2.getSortLetter());
    }

    /**
     * Ranks "@" before and "#" after every other letter, so equal letters compare as 0 and the
     * order stays consistent for sorting.
     */
    static int compareLetters(String a, String b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        // Ordinary letters use plain String order, which is case-sensitive: "Z" sorts before "a".
        return ra == 1 ? a.compareTo(b) : 0;
    }

    /**
     * 0 for "@", 2 for "#" and 1 for anything else.
     */
    private static int rank(String letter) {
        if ("@".equals(letter)) {
            return 0;
        }
        if ("#".equals(letter)) {
            return 2;
        }
        return 1;
    }
}
