/*
 * Holds one purchased card order for a store: the card type's name, image, explanation and price,
 * the order's ID, state, payment amount and type, expiry, verification flag and time, a QR code
 * value, and the store's logo, name, hours, phone and coordinates. Every field is a read-only
 * String with no setters, so the object keeps the data it was created with.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 店铺购卡实体类
 */
public class StoreBuyCardInfo implements Serializable {
    private String businessHours;
    private String expireTime;
    private String gymCardExplain;
    private String gymCardOrderID;
    /**
     * gymCardPrice and paymentAmount are separate strings; this class does not relate them, and
     * comparing them requires parsing both.
     */
    private String gymCardPrice;
    private String gymCardTypeImg;
    private String gymCardTypeName;
    private String isVerification;
    /**
     * Latitude and longitude arrive as strings and must be parsed before any map or distance use.
     */
    private String latitude;
    private String longitude;
    private String orderState;
    private String paymentAmount;
    private String paymentType;
    private String qrCode;
    private String storeLogo;
    private String storeName;
    private String telphoneNumber;
    private String verificationTime;

    public String getBusinessHours() {
        return businessHours;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGymCardExplain() {
        return gymCardExplain;
    }

    public String getGymCardOrderID() {
        return gymCardOrderID;
    }

    public String getGymCardPrice() {
        return gymCardPrice;
    }

    public String getGymCardTypeImg() {
        return gymCardTypeImg;
    }

    public String getGymCardTypeName() {
        return gymCardTypeName;
    }

    public String getIsVerification() {
        return isVerification;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTelphoneNumber() {
        return telphoneNumber;
    }

    public String getVerificationTime() {
        return verificationTime;
    }
}
