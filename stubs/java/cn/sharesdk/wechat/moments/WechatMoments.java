// Stands in for MobTech's ShareSDK: sharing to WeChat Moments, handed to the WeChat app when it is installed.
package cn.sharesdk.wechat.moments;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static class ShareParams extends Platform.ShareParams {
    }

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Sends title, text and (for a web page) the URL as plain text; without WeChat, an error. */
    @Override
    public void share(Platform.ShareParams params) {
        StringBuilder text = new StringBuilder();
        append(text, params.title);
        append(text, params.text);
        if (params.shareType == SHARE_WEBPAGE) {
            append(text, params.url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title != null ? params.title : "");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        handOver(WECHAT_PACKAGE, intent);
    }

    private static void append(StringBuilder out, String part) {
        if (part != null && part.length() > 0) {
            out.append(out.length() > 0 ? "\n" : "").append(part);
        }
    }
}
