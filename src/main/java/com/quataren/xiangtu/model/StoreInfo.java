/*
 * Holds one store pin for the map: id, class icon and coordinates. The coordinates are strings, so
 * parse them to double before placing a marker, and skip entries where parsing fails.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 店铺实体类（首页地图）
 */
public class StoreInfo implements Serializable {
    private String latitude;
    private String longitude;
    private String storeClassImg;
    private String storeID;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStoreClassImg() {
        return storeClassImg;
    }

    public String getStoreID() {
        return storeID;
    }
}
