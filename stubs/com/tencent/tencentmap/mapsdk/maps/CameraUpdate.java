/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdate of the Tencent map SDK: a camera
 * move, to a new centre.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
