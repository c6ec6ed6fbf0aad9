/*
 * Stand-in for com.tencent.lbssearch.object.param.SearchParam of the Tencent place search SDK: a
 * keyword search, optionally around a point (Nearby), one page at a time.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {
    private String keyword;
    private Nearby boundary;
    private int pageSize = 10;
    private int pageIndex = 1;

    public static class Nearby {
        private LatLng point;
        private int r = 1000;

        public Nearby point(LatLng point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }

        public LatLng getPoint() {
            return point;
        }

        public int getR() {
            return r;
        }
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Nearby boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public Nearby getBoundary() {
        return boundary;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
