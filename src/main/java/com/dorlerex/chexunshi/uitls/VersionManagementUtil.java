package com.dorlerex.chexunshi.uitls;

/**
 * Compares dotted version names such as "2.1.10".
 */
public class VersionManagementUtil {

    /**
     * Returns 1 when version1 is newer than version2, -1 when it is older and 0 when they are the
     * same. Parts are compared as numbers ("2.10" is newer than "2.9"); a missing part counts as
     * 0, so "2.1" equals "2.1.0". Non-digit characters in a part are ignored.
     */
    public static int VersionComparison(String version1, String version2) {
        // A null version becomes an empty string, which splits into one empty part that compares
        // as 0.
        String[] a = (version1 == null ? "" : version1.trim()).split("\\.");
        String[] b = (version2 == null ? "" : version2.trim()).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            long x = i < a.length ? part(a[i]) : 0;
            long y = i < b.length ? part(b[i]) : 0;
            if (x > y) {
                return 1;
            }
            if (x < y) {
                return -1;
            }
        }
        return 0;
    }

    private static long part(String s) {
        // For example, "10-beta" gives 10 and "v2" gives 2.
        String digits = s.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        // At most 18 digits are kept, so parseLong stays within long range; 19 nines would
        // overflow.
        if (digits.length() > 18) {
            digits = digits.substring(0, 18);
        }
        return Long.parseLong(digits);
    }
}
