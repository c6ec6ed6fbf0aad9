/*
 * Holds the result shown after a store discount payment: the amount, the payment time and the
 * store name, all read-only strings.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 店铺优惠买单成功实体类
 */
public class StorePaySuccessInfo implements Serializable {
    private String payAmount;
    private String payTime;
    private String storeName;

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getStoreName() {
        return storeName;
    }
}
