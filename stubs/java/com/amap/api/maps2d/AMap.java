// Stands in for AMap's 2D map SDK (com.amap.api:map2d): the map's state behind a MapView.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the camera, the markers, the info window and the my-location dot that MapView draws.
 * The real map draws AMap's tiles from AMap's servers; this one draws no streets.
 */
public final class AMap implements Marker.Owner {

    /**
     * Never called: this stub has no setOnCameraChangeListener, which the real AMap has.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mView;
    private final UiSettings mUiSettings;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    final List<Marker> markers = new ArrayList<Marker>();
    Marker infoWindowMarker;
    Location myLocation;
    OnMapClickListener mapClickListener;

    private LocationSource mLocationSource;
    private LocationSource mActiveSource;
    private boolean mMyLocationEnabled;
    private boolean mDestroyed;

    // Moves the dot; handed to the location source on activate
    private final LocationSource.OnLocationChangedListener mDotListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!mDestroyed && location != null) {
                        myLocation = location;
                        mView.invalidate();
                    }
                }
            };

    // Activates or deactivates the source to match the settings. It runs from the main
    // thread's queue, after the caller's current step (the source may not be ready before).
    private final Runnable mSyncLocation = new Runnable() {
        @Override
        public void run() {
            LocationSource want = mMyLocationEnabled && !mDestroyed ? mLocationSource : null;
            if (mActiveSource == want) {
                return;
            }
            if (mActiveSource != null) {
                LocationSource old = mActiveSource;
                mActiveSource = null;
                old.deactivate();
            }
            if (want != null) {
                mActiveSource = want;
                want.activate(mDotListener);
            }
        }
    };

    AMap(MapView view) {
        mView = view;
        mUiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        mView.invalidate();
    }

    /** Moves at once (nothing is animated here), then tells the callback it has finished. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
        syncLocation();
    }

    /** true shows the dot and activates the location source. */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        syncLocation();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mView.invalidate();
        return marker;
    }

    /** Removes every marker; the my-location dot stays. */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        mView.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    @Override
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
        mView.invalidate();
    }

    @Override
    public void showInfoWindow(Marker marker) {
        if (markers.contains(marker)) {
            infoWindowMarker = marker;
            mView.invalidate();
        }
    }

    /** Called by MapView.onDestroy: the source is deactivated from the queue, the map emptied. */
    void destroy() {
        mDestroyed = true;
        markers.clear();
        infoWindowMarker = null;
        mapClickListener = null;
        syncLocation();
    }

    private void syncLocation() {
        mHandler.removeCallbacks(mSyncLocation);
        mHandler.post(mSyncLocation);
    }
}
