/*
 * Stand-in for com.tencent.lbssearch.object.result.SearchResultObject of the Tencent place search
 * SDK: the answer to a keyword search (the total count and one page of places).
 */
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject {
    public int status;
    public String message;
    public int count;
    public List<SearchResultData> data;

    public static class SearchResultData {
        public String title;
        public String address;
        public LatLng latLng;
    }
}
