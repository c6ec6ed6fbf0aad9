/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.model.CameraPosition of the Tencent map SDK:
 * where the map looks (its centre) and its zoom level.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
