/*
 * Holds one city entry from the region list, made of its ID, display name and the initial letter
 * the list is grouped by, and exposes it through read-only getters.
 */
package com.quataren.xiangtu.city;

import java.io.Serializable;

/**
 * 城市列表（regionlist）的城市实体类
 */
public class HHLocationCityModel implements Serializable {
    private String regionID;
    private String regionName;
    // 首字母，城市列表按它分组
    private String initialLetter;

    public String getRegionID() {
        return regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getInitialLetter() {
        return initialLetter;
    }
}
