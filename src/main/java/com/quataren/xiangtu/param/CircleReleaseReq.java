/*
 * Collects the fields for publishing a circle post through setters and turns them into a
 * string-keyed parameter map with initParamMap. There are no getters, so the map is the only way
 * the values come back out. Set every wanted field before calling initParamMap, because the map
 * holds the values of that moment and later setter calls do not change it.
 */
package com.quataren.xiangtu.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布圈子的请求参数
 */
public class CircleReleaseReq implements Serializable {
    private String userID;
    private String content;
    // 图片：GalleryInfo.getFeedBackUploadImageString拼成的字符串
    private String galleryStr;
    private String videoUrl;
    private String videoCover;
    // 可见范围，见CircleCultureAddChooseVisibleRangeActivity
    private String visibleRange;
    // 关联店铺
    private String nearbyMerchantID;
    private String address;
    /**
     * Coordinates are passed through as strings, with no range or format checks.
     */
    private String lat;
    private String lng;

    /**
     * A new HashMap is built on every call, keyed by the field names. HashMap accepts null values,
     * so unset fields are stored as null entries rather than left out, and a caller that needs
     * them absent must drop them itself.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("content", content);
        map.put("galleryStr", galleryStr);
        map.put("videoUrl", videoUrl);
        map.put("videoCover", videoCover);
        map.put("visibleRange", visibleRange);
        map.put("nearbyMerchantID", nearbyMerchantID);
        map.put("address", address);
        map.put("lat", lat);
        map.put("lng", lng);
        return map;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGalleryStr(String galleryStr) {
        this.galleryStr = galleryStr;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVisibleRange(String visibleRange) {
        this.visibleRange = visibleRange;
    }

    public void setNearbyMerchantID(String nearbyMerchantID) {
        this.nearbyMerchantID = nearbyMerchantID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
