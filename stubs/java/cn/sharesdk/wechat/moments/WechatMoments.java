// Stands in for MobTech's ShareSDK: sharing to WeChat Moments, handed to the WeChat app as a chat share is.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    /**
     * Hands over as a WeChat chat share does; ShareSDK posts to the Moments timeline.
     */
    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
