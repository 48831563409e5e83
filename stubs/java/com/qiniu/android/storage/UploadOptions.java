// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): the options of one upload.
package com.qiniu.android.storage;

import java.util.Map;

/**
 * params: extra form fields sent with the file (names starting "x:"); mimeType: the file part's
 * type (application/octet-stream when null); checkCrc: also send the file's CRC32 as "crc32";
 * progressHandler and cancellationSignal may be null.
 */
public final class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
            UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
