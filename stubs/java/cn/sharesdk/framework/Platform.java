// Stands in for MobTech's ShareSDK: a place to share to, handing the share to an app on the device.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * share hands the content to the app that does the sharing through an Intent and tells the
 * listener, on the main thread: complete once handed over, error when that app is missing.
 * No account signs in here, so isValid stays false.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    /** The action given to the listener for a share. */
    public static final int ACTION_SHARE = 9;

    /** What to share; subclasses name it per platform. */
    public static class ShareParams {
        public Bitmap imageData;
        public int shareType;
        public String text;
        public String title;
        public String url;
    }

    protected final Context context;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;
    private boolean mValid;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract void share(ShareParams params);

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Whether an account of this platform is signed in. */
    public boolean isValid() {
        return mValid;
    }

    public void removeAccount() {
        mValid = false;
    }

    /** Starts intent in the app packageName (any app when null) and reports the outcome. */
    protected void handOver(String packageName, Intent intent) {
        if (packageName != null && !installed(packageName)) {
            reportError(new IllegalStateException(packageName + " is not installed"));
            return;
        }
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            reportError(e);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_SHARE,
                            new HashMap<String, Object>());
                }
            }
        });
    }

    private void reportError(final Throwable error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(Platform.this, ACTION_SHARE, error);
                }
            }
        });
    }

    private boolean installed(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
