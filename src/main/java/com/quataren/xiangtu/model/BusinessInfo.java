/*
 * Carries a merchant's profile as string fields: identifiers, name, logo, introduction, contact
 * phone, a collected flag, collection and goods counts, a background image and an address
 * description. Getters and setters pass values straight through, with no validation or formatting.
 */
package com.quataren.xiangtu.model;

/**
 * 商家信息
 */
public class BusinessInfo {

    /**
     * keyID : 1
     * businessID : 12
     * businessName : 商家名称
     * businessLogo : 商家logo
     * businessIntroduction : 商家简介
     * consigneePhone : 联系电话
     * isCollection : 店铺是否收藏 是否收藏 0 否 1 是
     * collectNum : 344 店铺收藏量
     * goodsNum : 456 全部商品量
     * backgroundImg : 商家个人中心背景图片
     */

    private String keyID;
    /**
     * Held separately from keyID; nothing in this class ties the two identifiers together.
     */
    private String businessID;
    private String businessName;
    private String businessLogo;
    private String businessIntroduction;
    private String consigneePhone;
    /**
     * The collected flag is kept as text, using the values in the summary above, so callers
     * compare strings rather than booleans.
     */
    private String isCollection;
    /**
     * Both counts are strings and must be parsed before any arithmetic.
     */
    private String collectNum;
    private String goodsNum;
    private String backgroundImg;

    /**
     * The address description's accessors sit above its field, which is declared after them; Java
     * allows this, and the field is absent from the summary comment.
     */
    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    private String addressDesc;

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getBusinessIntroduction() {
        return businessIntroduction;
    }

    public void setBusinessIntroduction(String businessIntroduction) {
        this.businessIntroduction = businessIntroduction;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
