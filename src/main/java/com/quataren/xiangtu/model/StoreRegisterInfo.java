/*
 * Holds a store's sign-up data: logo, name and the list of StoreRegisterDateInfo periods to choose
 * from. The list may be null, and the checked flag of each element can be changed in place.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺报名信息实体类
 */
public class StoreRegisterInfo implements Serializable {
    private String storeLogo;
    private String storeName;
    private List<StoreRegisterDateInfo> storePeriodsList;

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<StoreRegisterDateInfo> getStorePeriodsList() {
        return storePeriodsList;
    }
}
