/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor of the Tencent map SDK: a
 * marker's image, kept as the view or drawable resource it was made from.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

public class BitmapDescriptor {
    private final View view;
    private final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    public View getView() {
        return view;
    }

    public int getResourceId() {
        return resourceId;
    }
}
