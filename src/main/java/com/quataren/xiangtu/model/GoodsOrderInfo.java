/*
 * Carries one order for display: shop, consignee and address, price parts, logistics, state,
 * times, payment, refund details and two goods lists. The class has getters only and no setters,
 * so a new instance has every field null and no value can be changed through this class. Amounts,
 * counts and times are strings, so callers must parse them and handle null or blank before doing
 * arithmetic. Being Serializable, it needs its GoodsInfo and GalleryInfo elements to be
 * serializable as well.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品订单实体类
 */
public class GoodsOrderInfo implements Serializable {
    private String addTime;
    private String address;
    private String applyReason;
    private String businessID;
    private String businessLogo;
    private String businessName;
    private String cityName;
    private String consignee;
    /**
     * Coupon, discount, point, goods and logistics amounts are separate strings; nothing here sums
     * them, so any total a caller shows comes from its own parsed values.
     */
    private String couponAmount;
    private String discountAmount;
    /**
     * goodsList and orderGoodsList are independent lists with separate getters; either one may be
     * null while the other is filled.
     */
    private List<GoodsInfo> goodsList;
    private String goodsTotalFees;
    private String logisticsCompany;
    private String logisticsNumber;
    private String logisticsTotalFees;
    private String logisticsType;
    private String memo;
    private String orderGoodsCount;
    private List<GoodsInfo> orderGoodsList;
    private String orderID;
    private String orderNo;
    /**
     * The state is text, so compare it with equals rather than ==; orderStateName is a separate
     * field that nothing here keeps in step with it.
     */
    private String orderState;
    private String orderStateName;
    private String orderType;
    private String payAmount;
    private String paymentTime;
    private String paymentType;
    /**
     * The refund images and the three return* fields stay null unless assigned, so check them
     * before display.
     */
    private List<GalleryInfo> refundGalleryList;
    private String refundType;
    private String returnAddress;
    private String returnConsignee;
    private String returnTelphoneNumber;
    private String sendTime;
    /**
     * surplusTime is text; any countdown built on it must parse it and handle null.
     */
    private String surplusTime;
    private String telphone;
    private String usePointAmount;

    public String getAddTime() {
        return addTime;
    }

    public String getAddress() {
        return address;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public String getGoodsTotalFees() {
        return goodsTotalFees;
    }

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public String getLogisticsTotalFees() {
        return logisticsTotalFees;
    }

    public String getLogisticsType() {
        return logisticsType;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderGoodsCount() {
        return orderGoodsCount;
    }

    public List<GoodsInfo> getOrderGoodsList() {
        return orderGoodsList;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public List<GalleryInfo> getRefundGalleryList() {
        return refundGalleryList;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public String getReturnConsignee() {
        return returnConsignee;
    }

    public String getReturnTelphoneNumber() {
        return returnTelphoneNumber;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getUsePointAmount() {
        return usePointAmount;
    }
}
