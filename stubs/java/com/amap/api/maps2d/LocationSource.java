// Stands in for AMap's 2D map SDK (com.amap.api:map2d): what feeds the map's my-location dot.
package com.amap.api.maps2d;

import android.location.Location;

/**
 * The map calls activate when its location layer is switched on, handing over the listener
 * that moves the dot; deactivate when it is switched off.
 */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
