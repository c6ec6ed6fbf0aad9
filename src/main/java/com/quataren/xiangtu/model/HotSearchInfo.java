/*
 * Holds one hot-search entry as an id and a display name, both read-only through getters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 热门搜索实体类
 */
public class HotSearchInfo implements Serializable {
    private String searchID;
    private String searchName;

    public String getSearchID() {
        return searchID;
    }

    public String getSearchName() {
        return searchName;
    }
}
