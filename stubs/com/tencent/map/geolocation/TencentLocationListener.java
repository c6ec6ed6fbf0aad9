/*
 * Stand-in for com.tencent.map.geolocation.TencentLocationListener of the Tencent location SDK:
 * receives location fixes (error 0 is a good fix).
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
