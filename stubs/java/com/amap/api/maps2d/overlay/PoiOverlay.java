// Stands in for the PoiOverlay of AMap's 2D map demo code (com.amap.api.maps2d.overlay).
package com.amap.api.maps2d.overlay;

/**
 * A layer of search results on the map. The sign screens only declare a field of this type and
 * never build one, so it has no members.
 */
public class PoiOverlay {
}
