package com.dorlerex.chexunshi.uitls;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File and folder sizes and folder removal. Unit codes: 1 B, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtil {

    /**
     * Size of the file, or of everything under the folder, in the given unit rounded to two
     * decimals. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        // Any unit code other than 2, 3 or 4 falls back to bytes.
        long bytes = sizeOf(new File(filePath));
        double value;
        switch (sizeType) {
            case 2:
                value = bytes / 1024d;
                break;
            case 3:
                value = bytes / 1048576d;
                break;
            case 4:
                value = bytes / 1073741824d;
                break;
            default:
                value = bytes;
                break;
        }
        // Two decimals, e.g. 1000 bytes in unit 2: 0.9766 × 100 rounds to 98, giving 0.98.
        return Math.round(value * 100d) / 100d;
    }

    /**
     * Like getFileOrFilesSize but in whole units, so unit 1 gives the exact byte count as a
     * number string callers can send and parse back with Long.valueOf.
     */
    public static long getFileOrFilesSize1(String filePath, int sizeType) {
        long bytes = sizeOf(new File(filePath));
        switch (sizeType) {
            case 2:
                // Integer division truncates: 1536 bytes gives 1, and anything under 1024 gives 0.
                return bytes / 1024;
            case 3:
                return bytes / 1048576;
            case 4:
                return bytes / 1073741824;
            default:
                return bytes;
        }
    }

    /**
     * A byte count as text in the largest fitting unit, e.g. 0 gives "0B", 1536 gives "1.50KB".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (fileS == 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return fileS + "B";
        }
        if (fileS < 1048576) {
            return df.format(fileS / 1024d) + "KB";
        }
        if (fileS < 1073741824) {
            return df.format(fileS / 1048576d) + "MB";
        }
        // Everything from 1 GB up stays in GB, e.g. 5 TB is "5120.00GB".
        return df.format(fileS / 1073741824d) + "GB";
    }

    /**
     * Deletes the folder with everything in it; a missing folder is left alone.
     */
    public static void delFolder(String folderPath) {
        // A plain file path is deleted too.
        deleteTree(new File(folderPath));
    }

    /**
     * Adds up the lengths of the files inside, at every depth. A folder that cannot be listed
     * counts as 0.
     */
    private static long sizeOf(File f) {
        if (!f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * Children go first because File.delete fails on a non-empty folder. Failures are ignored, so
     * some entries may remain.
     */
    private static void deleteTree(File f) {
        if (!f.exists()) {
            return;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        f.delete();
    }
}
