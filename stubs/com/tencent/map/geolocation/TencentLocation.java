/*
 * Stand-in for com.tencent.map.geolocation.TencentLocation of the Tencent location SDK (not served
 * by any registry): a location fix.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getCity();

    String getAddress();
}
