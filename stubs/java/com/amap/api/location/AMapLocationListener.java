// Stands in for AMap's location SDK (com.amap.api:location): the callback that receives each fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
