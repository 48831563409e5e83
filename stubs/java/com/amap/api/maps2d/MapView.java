// Stands in for AMap's 2D map SDK (com.amap.api:map2d): the map view, drawn without AMap's tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * The real MapView loads AMap's tiles and checks its key against AMap's servers as soon as it
 * is created. This one draws what its AMap holds on a plain ground, in Web Mercator around the
 * camera: a tile grid, the markers, the open info window, the my-location dot, the scale bar
 * and the my-location button. A tap reaches the map click listener; a tap on the button moves
 * the camera to the dot.
 */
public class MapView extends View {
    private static final String KEY_LAT = "amap.camera.lat";
    private static final String KEY_LNG = "amap.camera.lng";
    private static final String KEY_ZOOM = "amap.camera.zoom";
    private static final float TILE_DP = 256f;

    private final AMap mMap;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mButton = new RectF();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mMap = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return mMap;
    }

    /** Puts back the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT),
                    savedInstanceState.getDouble(KEY_LNG));
            mMap.moveCamera(new CameraUpdate(
                    new CameraPosition(target, savedInstanceState.getFloat(KEY_ZOOM))));
        }
    }

    /** Redraws with what changed while paused. */
    public void onResume() {
        invalidate();
    }

    /** Nothing runs in the background here (no tiles load), so there is nothing to stop. */
    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.camera;
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    // --- projection: Web Mercator, TILE_DP dp per world at zoom 0 ---

    private double worldSize() {
        return TILE_DP * mDensity * Math.pow(2, mMap.camera.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private float screenX(LatLng p) {
        return (float) (getWidth() / 2.0
                + (mercX(p.longitude) - mercX(mMap.camera.target.longitude)) * worldSize());
    }

    private float screenY(LatLng p) {
        return (float) (getHeight() / 2.0
                + (mercY(p.latitude) - mercY(mMap.camera.target.latitude)) * worldSize());
    }

    private LatLng fromScreen(float x, float y) {
        double mx = mercX(mMap.camera.target.longitude) + (x - getWidth() / 2.0) / worldSize();
        double my = mercY(mMap.camera.target.latitude) + (y - getHeight() / 2.0) / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360.0 - 180.0);
    }

    // --- drawing ---

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(242, 239, 233));
        drawGrid(canvas);
        Location dot = mMap.myLocation;
        if (dot != null) {
            float x = screenX(new LatLng(dot.getLatitude(), dot.getLongitude()));
            float y = screenY(new LatLng(dot.getLatitude(), dot.getLongitude()));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(60, 30, 120, 255));
            canvas.drawCircle(x, y, Math.max(dp(8), (float) (dot.getAccuracy() / metresPerPixel())), mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, dp(7), mPaint);
            mPaint.setColor(Color.rgb(30, 120, 255));
            canvas.drawCircle(x, y, dp(5), mPaint);
        }
        for (Marker marker : mMap.markers) {
            drawMarker(canvas, marker);
        }
        if (mMap.infoWindowMarker != null) {
            drawInfoWindow(canvas, mMap.infoWindowMarker);
        }
        // Zoom buttons are never drawn here, while the real map shows them unless turned off in
        // its UiSettings.
        if (mMap.getUiSettings().scaleControlsEnabled) {
            drawScale(canvas);
        }
        mButton.setEmpty();
        if (mMap.getUiSettings().myLocationButtonEnabled) {
            mButton.set(getWidth() - dp(48), dp(12), getWidth() - dp(12), dp(48));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(mButton, dp(4), dp(4), mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2));
            mPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(mButton.centerX(), mButton.centerY(), dp(8), mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mButton.centerX(), mButton.centerY(), dp(3), mPaint);
        }
    }

    private void drawGrid(Canvas canvas) {
        double tile = TILE_DP * mDensity;
        double originX = getWidth() / 2.0 - mercX(mMap.camera.target.longitude) * worldSize();
        double originY = getHeight() / 2.0 - mercY(mMap.camera.target.latitude) * worldSize();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.rgb(222, 218, 210));
        for (double x = originX % tile; x < getWidth(); x += tile) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), mPaint);
        }
        for (double y = originY % tile; y < getHeight(); y += tile) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, mPaint);
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        if (marker.getPosition() == null) {
            return;
        }
        float x = screenX(marker.getPosition());
        float y = screenY(marker.getPosition());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(marker.getColor());
        canvas.drawCircle(x, y - dp(14), dp(8), mPaint);
        mPaint.setStrokeWidth(dp(3));
        canvas.drawLine(x, y - dp(8), x, y, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y - dp(14), dp(3), mPaint);
    }

    private void drawInfoWindow(Canvas canvas, Marker marker) {
        if (marker.getPosition() == null) {
            return;
        }
        String title = marker.getTitle() != null ? marker.getTitle() : "";
        String snippet = marker.getSnippet() != null ? marker.getSnippet() : "";
        if (title.length() == 0 && snippet.length() == 0) {
            return;
        }
        mPaint.setTextSize(dp(13));
        float width = Math.max(mPaint.measureText(title), mPaint.measureText(snippet)) + dp(16);
        float height = snippet.length() > 0 ? dp(44) : dp(26);
        float x = screenX(marker.getPosition());
        float bottom = screenY(marker.getPosition()) - dp(26);
        RectF box = new RectF(x - width / 2, bottom - height, x + width / 2, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, dp(4), dp(4), mPaint);
        mPaint.setColor(Color.BLACK);
        canvas.drawText(title, box.left + dp(8), box.top + dp(18), mPaint);
        mPaint.setColor(Color.GRAY);
        canvas.drawText(snippet, box.left + dp(8), box.top + dp(36), mPaint);
    }

    private void drawScale(Canvas canvas) {
        // The longest round length (1, 2 or 5 x 10^n metres) that fits in 100dp
        double maxMetres = dp(100) * metresPerPixel();
        double unit = Math.pow(10, Math.floor(Math.log10(maxMetres)));
        double metres = maxMetres >= 5 * unit ? 5 * unit : maxMetres >= 2 * unit ? 2 * unit : unit;
        float length = (float) (metres / metresPerPixel());
        float left = dp(12);
        float base = getHeight() - dp(12);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(2));
        mPaint.setColor(Color.DKGRAY);
        canvas.drawLine(left, base, left + length, base, mPaint);
        canvas.drawLine(left, base, left, base - dp(5), mPaint);
        canvas.drawLine(left + length, base, left + length, base - dp(5), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(11));
        String label = metres >= 1000 ? (int) (metres / 1000) + "公里" : (int) metres + "米";
        canvas.drawText(label, left + dp(4), base - dp(7), mPaint);
    }

    private double metresPerPixel() {
        double circumference = 40075016.686;
        return circumference * Math.cos(Math.toRadians(mMap.camera.target.latitude)) / worldSize();
    }

    private float dp(float value) {
        return value * mDensity;
    }

    // --- touch ---

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifting of a finger is acted on, and how far it moved is not checked, so a drag
        // also counts as a tap. The map never pans or zooms by touch here, unlike the real
        // MapView, whose drag and pinch-zoom gestures are on by default.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            if (mButton.contains(x, y)) {
                Location dot = mMap.myLocation;
                if (dot != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(dot.getLatitude(), dot.getLongitude()), mMap.camera.zoom));
                }
            } else if (mMap.mapClickListener != null) {
                mMap.mapClickListener.onMapClick(fromScreen(x, y));
            }
            performClick();
        }
        return true;
    }
}
