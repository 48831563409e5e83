// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): which upload server to post to.
package com.qiniu.android.storage;

import com.dorlerex.service.UrlMgr;

/**
 * The real zones name Qiniu's own hosts and addresses. Here zone0 is the app's upload server,
 * UrlMgr.Server_upload, read when each upload starts (so a changed setting is followed).
 */
public final class Zone {
    public static final Zone zone0 = new Zone(null);

    private final String mUpUrl;

    private Zone(String upUrl) {
        mUpUrl = upUrl;
    }

    String upUrl() {
        return mUpUrl != null ? mUpUrl : UrlMgr.Server_upload;
    }
}
