// Stands in for AMap's 2D map SDK (com.amap.api:map2d): which controls the map shows.
package com.amap.api.maps2d;

public final class UiSettings {
    private final MapView mView;
    boolean myLocationButtonEnabled;
    boolean scaleControlsEnabled;

    UiSettings(MapView view) {
        mView = view;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        mView.invalidate();
    }

    /** Shows the scale bar in the lower left corner. */
    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        mView.invalidate();
    }
}
