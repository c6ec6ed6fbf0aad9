/*
 * Stand-in for com.tencent.lbssearch.TencentSearch of the Tencent place search SDK (not served by
 * any registry): keyword search and reverse geocoding over a small built-in list of places in the
 * centre of Zhengzhou (where the location stand-in puts the user by default). Answers come on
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
            {"二七纪念塔", "河南省郑州市二七区二七广场", 34.7535, 113.6615},
            {"德化步行街", "河南省郑州市二七区德化街", 34.7520, 113.6630},
            {"丹尼斯大卫城", "河南省郑州市二七区人民路", 34.7585, 113.6640},
            {"郑州火车站", "河南省郑州市二七区二马路82号", 34.7460, 113.6590},
            {"人民公园", "河南省郑州市二七区二七路", 34.7575, 113.6565},
            {"紫荆山公园", "河南省郑州市金水区金水路", 34.7625, 113.6780},
            {"金水河滨公园", "河南省郑州市金水区金水路", 34.7690, 113.6600},
            {"河南省体育中心", "河南省郑州市金水区经三路", 34.7760, 113.6810},
            {"国贸360广场", "河南省郑州市金水区花园路38号", 34.7805, 113.6730},
            {"河南博物院", "河南省郑州市金水区农业路8号", 34.7880, 113.6700},
            {"郑州动物园", "河南省郑州市金水区花园路", 34.7920, 113.6720},
            {"碧沙岗公园", "河南省郑州市中原区建设路", 34.7560, 113.6420},
            {"郑州大学北校区", "河南省郑州市二七区大学路75号", 34.7410, 113.6450},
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
        // The address is always that of the nearest built-in place, however far away the point is.
        // The place search service gives the address of the point itself.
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
            // The keyword matches only as a plain substring of a built-in title or address. This
            // is unlike the service's own search.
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
