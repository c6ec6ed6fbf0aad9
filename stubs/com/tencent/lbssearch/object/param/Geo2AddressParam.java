/*
 * Stand-in for com.tencent.lbssearch.object.param.Geo2AddressParam of the Tencent place search SDK:
 * a reverse geocoding request (the point, whether to list nearby places, and how).
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Geo2AddressParam {
    private LatLng location;
    private boolean getPoi;
    private PoiOptions poiOptions = new PoiOptions();

    public static class PoiOptions {
        private String addressFormat;
        private int radius = 1000;
        private int pageSize = 10;
        private int pageIndex = 1;

        public PoiOptions setAddressFormat(String addressFormat) {
            // The format is stored but never read in this stub, so addresses keep their full form.
            // The service uses it to choose how an address is written.
            this.addressFormat = addressFormat;
            return this;
        }

        public PoiOptions setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public PoiOptions setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PoiOptions setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public int getRadius() {
            return radius;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageIndex() {
            return pageIndex;
        }
    }

    public Geo2AddressParam location(LatLng location) {
        this.location = location;
        return this;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions poiOptions) {
        this.poiOptions = poiOptions;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean isGetPoi() {
        return getPoi;
    }

    public PoiOptions getPoiOptions() {
        return poiOptions;
    }
}
