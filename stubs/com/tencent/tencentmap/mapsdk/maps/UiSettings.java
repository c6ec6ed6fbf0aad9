/*
 * Stand-in for com.tencent.tencentmap.mapsdk.maps.UiSettings of the Tencent map SDK: which
 * gestures the map takes. The stand-in map takes taps only, so these are just kept.
 */
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }
}
