/*
 * Holds one of the user's store discount payment records: coupon amount, order amount, paid
 * amount, payment time and store name. The amounts are separate strings, and the class does not
 * check that they agree with each other.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 我的优惠买单实体类
 */
public class StoreUserPreferentialInfo implements Serializable {
    private String couponAmount;
    private String orderAmout;
    private String payAmount;
    private String payTime;
    private String storeName;

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getOrderAmout() {
        return orderAmout;
    }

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
