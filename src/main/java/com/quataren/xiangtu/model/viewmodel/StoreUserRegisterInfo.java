/*
 * Holds one of the user's sign-up orders: the store, the sign-up and order identifiers, the
 * buyer's login and nickname, quantity, price, coupon and paid amounts, payment type name, period
 * name, menu, QR code, order state, and the add, pay, refund, start and end times. All twenty-one
 * fields are read-only strings with no setters.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 我的报名实体类
 */
public class StoreUserRegisterInfo implements Serializable {
    private String addTime;
    private String buyNumber;
    private String couponAmount;
    private String endTime;
    private String enrollID;
    private String loginName;
    private String menu;
    private String nickName;
    private String orderSN;
    /**
     * orderState and orderStateName are held side by side; the class does not derive one from the
     * other.
     */
    private String orderState;
    private String orderStateName;
    private String payAmount;
    private String payTime;
    private String payTypeName;
    private String periodsName;
    private String price;
    private String qrCode;
    /**
     * Time strings such as addTime, payTime, refundTime, startTime and endTime are kept as given,
     * with no parsing or ordering checks here.
     */
    private String refundTime;
    private String startTime;
    private String storeLogo;
    private String storeName;

    public String getAddTime() {
        return addTime;
    }

    public String getBuyNumber() {
        return buyNumber;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEnrollID() {
        return enrollID;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMenu() {
        return menu;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPeriodsName() {
        return periodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }
}
