/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.TencentMap of the Tencent map SDK (not served by
 * any registry): the map of a MapView. It keeps the camera (centre and zoom), the markers and the
 * listeners; camera moves are reported to the camera listener, and taps on the view to the marker
 * and map click listeners, on the main thread. Markers may be added from any thread.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = Collections.synchronizedList(new ArrayList<>());
    private final List<OnMapLoadedCallback> loadedCallbacks = new ArrayList<>();
    private volatile CameraPosition cameraPosition;
    private int minZoomLevel = 3;
    private boolean loaded;
    private volatile OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    TencentMap(MapView mapView, LatLng start) {
        this.mapView = mapView;
        cameraPosition = new CameraPosition(start, 16);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMinZoomLevel(int level) {
        minZoomLevel = level;
        if (cameraPosition.zoom < level) {
            cameraPosition = new CameraPosition(cameraPosition.target, level);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the centre; the camera listener hears of it on the main thread. */
    public void moveCamera(CameraUpdate update) {
        if (update == null || update.target == null) {
            return;
        }
        CameraPosition position = new CameraPosition(update.target, Math.max(cameraPosition.zoom, minZoomLevel));
        cameraPosition = position;
        mapView.postInvalidate();
        main.post(() -> {
            OnCameraChangeListener listener = onCameraChangeListener;
            if (listener != null) {
                listener.onCameraChange(position);
                listener.onCameraChangeFinished(position);
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    public void clearAllOverlays() {
        markers.clear();
        mapView.postInvalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /** Called once the map has been laid out; at once (on the next loop) if it already was. */
    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded) {
            main.post(callback::onMapLoaded);
        } else {
            loadedCallbacks.add(callback);
        }
    }

    // ------------------------------------------------------------------ used by MapView

    List<Marker> markers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    void mapLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (OnMapLoadedCallback callback : loadedCallbacks) {
            callback.onMapLoaded();
        }
        loadedCallbacks.clear();
    }

    void tap(Marker marker, LatLng latLng) {
        if (marker != null && onMarkerClickListener != null) {
            onMarkerClickListener.onMarkerClick(marker);
        } else if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    void destroy() {
        markers.clear();
        loadedCallbacks.clear();
    }
}
