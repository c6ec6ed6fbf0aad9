/*
 * Stand-in for com.tencent.lbssearch.object.result.Geo2AddressResultObject of the Tencent place
 * search SDK: the answer to a reverse geocoding request (the nearest place's address and a page of
 * places within the radius, nearest first).
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class Geo2AddressResultObject {
    public int status;
    public String message;
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public List<Poi> pois;
    }

    @Override
    public String toString() {
        return "Geo2AddressResultObject{status=" + status + ", message=" + message + ", address="
                + (result == null ? null : result.address) + ", pois=" + (result == null ? null : result.pois) + "}";
    }
}
