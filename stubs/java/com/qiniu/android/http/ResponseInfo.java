// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): how an upload request ended.
package com.qiniu.android.http;

/**
 * statusCode is the upload server's HTTP status, or one of the negative codes below when no
 * answer came; error holds the reason of a failure (the server's "error" text, or the local one).
 */
public final class ResponseInfo {
    public static final int NETWORK_ERROR = -1;
    public static final int CANCELLED = -2;
    public static final int FILE_ERROR = -3;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        // Unlike Qiniu's, no request id is required here.
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
