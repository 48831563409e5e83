// Stands in for AMap's 2D map SDK (com.amap.api:map2d): makes marker icons.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** The default pin in the colour of the given hue (0-360). */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
    }
}
