/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory of the Tencent map SDK.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
