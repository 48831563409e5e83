// Stands in for AMap's location SDK (com.amap.api:location): reports the position given in settings.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The real client finds the device through AMap's servers, which cannot be had here. This one
 * reads the position from Java system properties (defaults in brackets):
 * amap.latitude [30.5928], amap.longitude [114.3055], amap.accuracy [30], amap.country [中国],
 * amap.province [湖北省], amap.city [武汉市], amap.district [江岸区], amap.road [中山大道],
 * amap.streetNum [1号], amap.cityCode [027], amap.adCode [420102], amap.aoiName [],
 * amap.poiName [], amap.address [province + city + district + road + streetNum],
 * amap.errorCode [0] and amap.errorInfo [] (a non-zero code reports a failed fix).
 * The position does not move, so each startLocation reports it once, on the main thread.
 */
public class AMapLocationClient {
    /** getLocationType() of a fix read from the settings. */
    static final int LOCATION_TYPE_SETTING = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            mStarted = false;
            if (mListener != null) {
                mListener.onLocationChanged(readLocation(mOption));
            }
        }
    };

    /** The context is not needed: nothing is read from the device. */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option != null ? option : new AMapLocationClientOption();
    }

    /** Posts one fix to the listener; a start while one is pending adds none. */
    public void startLocation() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // One report per start here, unlike AMap's client, which repeats at the option's interval
        // until stopped unless set to locate once.
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
        mStarted = false;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    static AMapLocation readLocation(AMapLocationClientOption option) {
        AMapLocation l = new AMapLocation("amap.setting");
        // Type 1 is AMap's LOCATION_TYPE_GPS, so callers read this fix as a GPS one.
        l.locationType = LOCATION_TYPE_SETTING;
        l.setTime(System.currentTimeMillis());
        l.errorCode = Integer.parseInt(setting("amap.errorCode", "0"));
        l.errorInfo = setting("amap.errorInfo", "");
        if (l.errorCode != 0) {
            return l;
        }
        l.setLatitude(Double.parseDouble(setting("amap.latitude", "30.5928")));
        l.setLongitude(Double.parseDouble(setting("amap.longitude", "114.3055")));
        l.setAccuracy(Float.parseFloat(setting("amap.accuracy", "30")));
        if (option.needAddress) {
            l.country = setting("amap.country", "中国");
            l.province = setting("amap.province", "湖北省");
            l.city = setting("amap.city", "武汉市");
            l.district = setting("amap.district", "江岸区");
            l.road = setting("amap.road", "中山大道");
            l.streetNum = setting("amap.streetNum", "1号");
            l.cityCode = setting("amap.cityCode", "027");
            l.adCode = setting("amap.adCode", "420102");
            l.aoiName = setting("amap.aoiName", "");
            l.poiName = setting("amap.poiName", "");
            l.address = setting("amap.address",
                    l.province + l.city + l.district + l.road + l.streetNum);
        }
        return l;
    }

    private static String setting(String name, String def) {
        return System.getProperty(name, def);
    }
}
