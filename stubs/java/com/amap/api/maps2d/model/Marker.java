// Stands in for AMap's 2D map SDK (com.amap.api:map2d): a pin on the map, made by AMap.addMarker.
package com.amap.api.maps2d.model;

/**
 * Copies its options when added, so later changes to the MarkerOptions do not move it. The map
 * it lies on is told through Owner when it is removed or its info window is shown.
 */
public final class Marker {

    /** The map side of a marker; implemented by AMap. */
    public interface Owner {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);
    }

    /**
     * Fixed once made: no setPosition or setTitle, unlike the real Marker.
     */
    private final Owner mOwner;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final int mColor;

    public Marker(Owner owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        mColor = options.icon != null ? options.icon.color
                : BitmapDescriptorFactory.defaultMarker(0f).color;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** The pin's colour, for drawing. */
    public int getColor() {
        return mColor;
    }

    public void remove() {
        mOwner.removeMarker(this);
    }

    public void showInfoWindow() {
        mOwner.showInfoWindow(this);
    }
}
