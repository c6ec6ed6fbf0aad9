/*
 * Describes one store offered for selection when publishing a circle post: its ID, address, logo
 * and name, all read-only strings with no setters.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 发布圈子选择店铺实体类
 */
public class CircleChooseStoreInfo implements Serializable {
    private String storeID;
    private String detailAddress;
    private String storeLogo;
    private String storeName;

    public String getStoreID() {
        return storeID;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }
}
