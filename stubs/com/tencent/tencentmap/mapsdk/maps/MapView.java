/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.MapView of the Tencent map SDK (not served by any
 * registry): a plain FrameLayout holding a TencentMap. It draws no tiles, only a plain ground with
 * the markers as red dots around the camera centre; a tap on a marker goes to the marker click
 * listener, a tap elsewhere to the map click listener (with the point tapped). The camera starts
 * at the location the location stand-in reports (setting "xiangtu.location").
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapView extends FrameLayout {
    private final TencentMap map;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#EAE6DF"));
        markerPaint.setColor(Color.parseColor("#E64340"));
        density = context.getResources().getDisplayMetrics().density;
        TencentLocation start = TencentLocationManager.getInstance(context).configuredLocation();
        map = new TencentMap(this, new LatLng(start.getLatitude(), start.getLongitude()));
    }

    public TencentMap getMap() {
        return map;
    }

    // Nothing runs in the background, so the lifecycle calls have nothing to start or stop.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(map::mapLoaded);
    }

    /** Degrees of longitude (and, near enough, latitude) per pixel at the current zoom. */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.getCameraPosition().zoom)) / density;
    }

    private float[] toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = degreesPerPixel();
        float x = (float) (getWidth() / 2.0 + (point.getLongitude() - camera.target.getLongitude()) / scale);
        float y = (float) (getHeight() / 2.0 - (point.getLatitude() - camera.target.getLatitude()) / scale);
        return new float[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 8 * density;
        for (Marker marker : map.markers()) {
            float[] xy = toScreen(marker.getPosition());
            canvas.drawCircle(xy[0], xy[1], radius, markerPaint);
        }
    }

    private void tap(float x, float y) {
        Marker hit = null;
        float best = 24 * density;
        for (Marker marker : map.markers()) {
            float[] xy = toScreen(marker.getPosition());
            float distance = (float) Math.hypot(xy[0] - x, xy[1] - y);
            if (distance <= best) {
                best = distance;
                hit = marker;
            }
        }
        CameraPosition camera = map.getCameraPosition();
        double scale = degreesPerPixel();
        LatLng point = new LatLng(camera.target.getLatitude() - (y - getHeight() / 2.0) * scale,
                camera.target.getLongitude() + (x - getWidth() / 2.0) * scale);
        map.tap(hit, point);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch ends in a tap where the finger lifts, even after a drag, so this stub never
        // pans or zooms by gesture, unlike the SDK's map view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            tap(event.getX(), event.getY());
        }
        return true;
    }

    /** A click without a touch point counts as a tap at the centre. */
    @Override
    public boolean performClick() {
        super.performClick();
        tap(getWidth() / 2f, getHeight() / 2f);
        return true;
    }
}
