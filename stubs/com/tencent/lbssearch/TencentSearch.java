/*
 * Stand-in for com.tencent.lbssearch.TencentSearch of the Tencent place search SDK (not served by
 * any registry): keyword search and reverse geocoding over a small built-in list of places around
 * West Lake in Hangzhou (where the location stand-in puts the user by default). Answers come on
 * the main thread, status 0.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentSearch {
    /** Title, address, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"湖滨银泰in77", "浙江省杭州市上城区东坡路7号", 30.2575, 120.1645},
            {"湖滨步行街", "浙江省杭州市上城区平海路", 30.2600, 120.1620},
            {"杭州解百", "浙江省杭州市上城区解放路251号", 30.2540, 120.1660},
            {"杭州百货大楼", "浙江省杭州市拱墅区延安路546号", 30.2620, 120.1670},
            {"中国美术学院南山校区", "浙江省杭州市上城区南山路218号", 30.2480, 120.1590},
            {"断桥残雪", "浙江省杭州市西湖区北山街", 30.2590, 120.1510},
            {"武林广场", "浙江省杭州市拱墅区武林广场1号", 30.2720, 120.1625},
            {"杭州大厦", "浙江省杭州市拱墅区武林广场21号", 30.2745, 120.1640},
            {"河坊街", "浙江省杭州市上城区河坊街", 30.2430, 120.1700},
            {"岳王庙", "浙江省杭州市西湖区北山街80号", 30.2560, 120.1390},
            {"雷峰塔", "浙江省杭州市西湖区南山路15号", 30.2310, 120.1490},
            {"黄龙体育中心", "浙江省杭州市西湖区黄龙路1号", 30.2710, 120.1350},
            {"浙江大学玉泉校区", "浙江省杭州市西湖区浙大路38号", 30.2650, 120.1230},
    };

    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** Metres between two points (haversine). */
    private static double distance(LatLng a, double lat, double lng) {
        double dLat = Math.toRadians(lat - a.getLatitude());
        double dLng = Math.toRadians(lng - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The places (as Poi) in order of distance from point, or in list order without a point. */
    private static List<Poi> places(LatLng point) {
        List<Poi> list = new ArrayList<>();
        for (Object[] place : PLACES) {
            Poi poi = new Poi();
            poi.title = (String) place[0];
            poi.address = (String) place[1];
            poi.latLng = new LatLng((Double) place[2], (Double) place[3]);
            poi._distance = point == null ? 0 : Math.round(distance(point, (Double) place[2], (Double) place[3]));
            list.add(poi);
        }
        if (point != null) {
            Collections.sort(list, (a, b) -> Double.compare(a._distance, b._distance));
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int pageSize, int pageIndex) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (pageSize <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** The nearest place's address, and a page of the places within the radius, nearest first. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        LatLng point = param.getLocation();
        if (point == null) {
            main.post(() -> listener.onFailure(348, "location 参数错误", null));
            return;
        }
        List<Poi> sorted = places(point);
        Geo2AddressResultObject object = new Geo2AddressResultObject();
        object.status = 0;
        object.message = "query ok";
        object.result = new Geo2AddressResultObject.ReverseAddressResult();
        object.result.address = sorted.get(0).address;
        if (param.isGetPoi()) {
            Geo2AddressParam.PoiOptions options = param.getPoiOptions();
            List<Poi> near = new ArrayList<>();
            for (Poi poi : sorted) {
                if (poi._distance <= options.getRadius()) {
                    near.add(poi);
                }
            }
            object.result.pois = page(near, options.getPageSize(), options.getPageIndex());
        }
        main.post(() -> listener.onSuccess(0, object));
    }

    /** Places whose title or address holds the keyword, within the boundary if one is given. */
    public void search(SearchParam param, HttpResponseListener listener) {
        String keyword = param.getKeyword() == null ? "" : param.getKeyword().trim();
        if (TextUtils.isEmpty(keyword)) {
            main.post(() -> listener.onFailure(348, "keyword 参数错误", null));
            return;
        }
        SearchParam.Nearby boundary = param.getBoundary();
        List<SearchResultObject.SearchResultData> found = new ArrayList<>();
        for (Poi poi : places(boundary == null ? null : boundary.getPoint())) {
            boolean inside = boundary == null || boundary.getPoint() == null || poi._distance <= boundary.getR();
            if (inside && (poi.title.contains(keyword) || poi.address.contains(keyword))) {
                SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                data.title = poi.title;
                data.address = poi.address;
                data.latLng = poi.latLng;
                found.add(data);
            }
        }
        SearchResultObject object = new SearchResultObject();
        object.status = 0;
        object.message = "query ok";
        object.count = found.size();
        object.data = page(found, param.getPageSize(), param.getPageIndex());
        main.post(() -> listener.onSuccess(0, object));
    }
}
