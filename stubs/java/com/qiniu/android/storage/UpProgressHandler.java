// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): told how far an upload has got.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    /** percent runs from 0 to 1. */
    void progress(String key, double percent);
}
