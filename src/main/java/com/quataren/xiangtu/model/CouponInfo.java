/*
 * Holds one coupon's amount, name, expiry, merchant, store, relation ID, state and usage
 * threshold, all as read-only strings.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 优惠券实体类
 */
public class CouponInfo implements Serializable {
    private String couponAmount;
    private String couponID;
    private String couponName;
    private String endTime;
    private String merchantID;
    private String relationID;
    private String state;
    private String storeName;
    /**
     * useLimitFees is a string, so checking whether an order meets it means parsing both it and
     * the order amount first.
     */
    private String useLimitFees;

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getCouponID() {
        return couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getRelationID() {
        return relationID;
    }

    public String getState() {
        return state;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUseLimitFees() {
        return useLimitFees;
    }
}
