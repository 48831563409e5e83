// Stands in for AMap's 2D map SDK (com.amap.api:map2d): a marker's icon, here a colour.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
