// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): told once when an upload ends.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /** response is the server's JSON answer, null when the upload failed. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
