/*
 * Holds one product record, with its shop, price, stock, group-buy, order, sharing and delivery
 * details, as a mutable bean that other code fills through setters and reads through getters.
 * Every scalar value is a String, and every collection is a List of another model type. That
 * includes goodsList, which nests further GoodsInfo records. No method computes, checks or
 * converts anything, and no field has an initial value, so any field not set stays null. Because
 * the class is Serializable, an instance and everything reachable from its non-null lists go
 * through Java serialization together.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class GoodsInfo implements Serializable {
    /**
     * Both flags are plain Strings with no fixed set of values. A caller must compare them as
     * text, and a null value means the flag was never set.
     */
    private String isShelves;
    private String isDel;

    public String getIsShelves() {
        return isShelves;
    }

    public void setIsShelves(String isShelves) {
        this.isShelves = isShelves;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    /**
     * Prices, counts and coordinates below are kept as text exactly as given, with no parsing or
     * format check. A caller that sorts or compares them must parse first, because as strings "9"
     * sorts after "10".
     */
    private String goodsImg;
    private String goodsName;
    private String goodsID;
    private String goodsPrice;
    private String businessID;
    private String businessName;
    private String businessLogo;
    private String cartID;
    private String isCollect;
    /**
     * distance is its own stored value. Nothing in this class derives it from businessLongitude
     * and businessLatitude, so the three can disagree if set from different sources.
     */
    private String distance;
    private String goodsNum;
    private String stockNum;
    private String marketPrice;
    private String memberPrice;
    private String businessLongitude;
    private String businessLatitude;
    private String goodsPhoto;
    /**
     * Like every list field here, these stay null until a setter runs, so a reader must check for
     * null before iterating.
     */
    private List<StockPriceInfo> stockPriceList;
    private List<SpecificationInfo> specificationList;
    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }

    private String needNum;
    private List<GoodsGalleryInfo> goodsGalleryList;

    /**
     * Returns the stored reference itself, not a copy. Adding to or removing from the returned
     * list changes this object's list.
     */
    public List<GoodsGalleryInfo> getGoodsGalleryList() {
        return goodsGalleryList;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list show through
     * this bean as well.
     */
    public void setGoodsGalleryList(List<GoodsGalleryInfo> goodsGalleryList) {
        this.goodsGalleryList = goodsGalleryList;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public List<StockPriceInfo> getStockPriceList() {
        return stockPriceList;
    }

    public void setStockPriceList(List<StockPriceInfo> stockPriceList) {
        this.stockPriceList = stockPriceList;
    }

    public List<SpecificationInfo> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<SpecificationInfo> specificationList) {
        this.specificationList = specificationList;
    }

    /**
     * groupBuyNum and buyNum are separate fields with separate accessors, and no code here links
     * one to the other.
     */
    private String groupBuyNum;

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    private String buyNum;

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * Exactly two fixed specification name and value slots exist, so a third specification cannot
     * be held in these fields. They are also kept apart from specificationList, and nothing
     * updates one when the other changes.
     */
    private String firstSpecificationName;

    public String getFirstSpecificationName() {
        return firstSpecificationName;
    }

    public void setFirstSpecificationName(String firstSpecificationName) {
        this.firstSpecificationName = firstSpecificationName;
    }

    public String getFirstSpecificationValueName() {
        return firstSpecificationValueName;
    }

    public void setFirstSpecificationValueName(String firstSpecificationValueName) {
        this.firstSpecificationValueName = firstSpecificationValueName;
    }

    public String getSecondSpecificationName() {
        return secondSpecificationName;
    }

    public void setSecondSpecificationName(String secondSpecificationName) {
        this.secondSpecificationName = secondSpecificationName;
    }

    public String getSecondSpecificationValueName() {
        return secondSpecificationValueName;
    }

    public void setSecondSpecificationValueName(String secondSpecificationValueName) {
        this.secondSpecificationValueName = secondSpecificationValueName;
    }

    private String firstSpecificationValueName;
    private String secondSpecificationName;
    private String secondSpecificationValueName;

    public List<GoodsCommentInfo> getGoodsCommentList() {
        return goodsCommentList;
    }

    public void setGoodsCommentList(List<GoodsCommentInfo> goodsCommentList) {
        this.goodsCommentList = goodsCommentList;
    }

    public List<MakeGroupInfo> getGroupOrderList() {
        return groupOrderList;
    }

    public void setGroupOrderList(List<MakeGroupInfo> groupOrderList) {
        this.groupOrderList = groupOrderList;
    }

    private List<GoodsCommentInfo> goodsCommentList;
    /**
     * MakeGroupInfo does not implement Serializable. A GoodsInfo can therefore be written with
     * Java serialization only while groupOrderList is null or holds no elements; any element makes
     * writeObject throw NotSerializableException.
     */
    private List<MakeGroupInfo> groupOrderList;

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    private String collectNum;

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference) {
        this.timeDifference = timeDifference;
    }

    private String timeDifference;

    public String getCityGoodsNum() {
        return cityGoodsNum;
    }

    public void setCityGoodsNum(String cityGoodsNum) {
        this.cityGoodsNum = cityGoodsNum;
    }

    public String getAllGoodsNum() {
        return allGoodsNum;
    }

    public void setAllGoodsNum(String allGoodsNum) {
        this.allGoodsNum = allGoodsNum;
    }

    private String cityGoodsNum;
    private String allGoodsNum;

    /**
     * The list holds further GoodsInfo objects, so one record can nest others to any depth. Java
     * serialization walks such nesting recursively, and a very deep chain uses stack in proportion
     * to its depth.
     */
    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    private List<GoodsInfo> goodsList;

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    private String goodsDetailUrl;


    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public void setGroupBuyPrice(String groupBuyPrice) {
        this.groupBuyPrice = groupBuyPrice;
    }

    public String getGroupBuyPeopleNum() {
        return groupBuyPeopleNum;
    }

    public void setGroupBuyPeopleNum(String groupBuyPeopleNum) {
        this.groupBuyPeopleNum = groupBuyPeopleNum;
    }

    /**
     * Group-buy price and head count sit beside goodsPrice, marketPrice and memberPrice, and no
     * method here chooses among the prices. A caller must pick the one that fits the context.
     */
    private String groupBuyPrice;
    private String groupBuyPeopleNum;

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    private String goodsType;


    public String getGroupBuyNum() {
        return groupBuyNum;
    }

    public void setGroupBuyNum(String groupBuyNum) {
        this.groupBuyNum = groupBuyNum;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getGoodsIntroduction() {
        return goodsIntroduction;
    }

    public void setGoodsIntroduction(String goodsIntroduction) {
        this.goodsIntroduction = goodsIntroduction;
    }

    private String goodsIntroduction;
    private String saleNum;



    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getCartID() {
        return cartID;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    /**
     * The order-related fields orderState, isJoin, finishTime, keyID and orderID share the same
     * bean as the product data. A record filled only with product data leaves them null.
     */
    private String orderState;

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    private String isJoin;
    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    private String finishTime;
    private String keyID;
    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getIsBegin() {
        return isBegin;
    }

    public void setIsBegin(String isBegin) {
        this.isBegin = isBegin;
    }

    private String isBegin;

    public String getBusinessLatitude() {
        return businessLatitude;
    }

    public void setBusinessLatitude(String businessLatitude) {
        this.businessLatitude = businessLatitude;
    }

    public String getBusinessLongitude() {
        return businessLongitude;
    }

    public void setBusinessLongitude(String businessLongitude) {
        this.businessLongitude = businessLongitude;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getGoodsShareUrl() {
        return goodsShareUrl;
    }

    public void setGoodsShareUrl(String goodsShareUrl) {
        this.goodsShareUrl = goodsShareUrl;
    }

    /**
     * shareTitle, shareContent and goodsShareUrl go together, while shareUrl is declared
     * separately further down. The two URL fields are independent, and setting one does not fill
     * the other.
     */
    private String shareTitle;
    private String shareContent;
    private String goodsShareUrl;

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * The consignee phone and address are held as plain text like every other field, so they are
     * included whenever the object is serialized.
     */
    private String consigneePhone;
    private String addressDetail;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;

    /**
     * goodsPhoto and goodsImg are independent image fields. Neither getter falls back to the other
     * when its own value is null.
     */
    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }
}
