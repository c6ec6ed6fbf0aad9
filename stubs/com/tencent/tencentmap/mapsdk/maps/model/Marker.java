/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.model.Marker of the Tencent map SDK: a marker on
 * the map, with its position, image and a tag the app reads back when it is tapped.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Object tag;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        tag = options.tag;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
