/*
 * Stand-in for com.tencent.lbssearch.httpresponse.Poi of the Tencent place search SDK: a place near
 * a reverse-geocoded point, with its distance from it in metres.
 */
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {
    public String title;
    public String address;
    public LatLng latLng;
    public double _distance;

    @Override
    public String toString() {
        return "Poi{title=" + title + ", address=" + address + ", latLng=" + latLng + ", _distance=" + _distance + "}";
    }
}
