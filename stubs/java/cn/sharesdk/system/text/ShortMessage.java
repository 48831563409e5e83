// Stands in for MobTech's ShareSDK: sharing by text message, through the device's SMS app.
package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public static class ShareParams extends Platform.ShareParams {
    }

    public ShortMessage(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Opens a new message with the text, for the user to pick whom to send it to. */
    @Override
    public void share(Platform.ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", params.text != null ? params.text : "");
        handOver(null, intent);
    }
}
