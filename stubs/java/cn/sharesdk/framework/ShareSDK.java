// Stands in for MobTech's ShareSDK: gives the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context sContext;

    /** Nothing to register with: the platforms hand shares to apps on the device. */
    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The platform of that NAME, or null for one not offered here. */
    public static Platform getPlatform(Context context, String name) {
        Context c = sContext != null ? sContext : context.getApplicationContext();
        if (Wechat.NAME.equals(name)) {
            return new Wechat(c);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(c);
        } else if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage(c);
        }
        return null;
    }
}
