/*
 * One class models the whole cart tree. The root record holds a merchant list and an invalid goods
 * list, each merchant record holds its own goods list, and goods records carry ids, quantity,
 * prices, a photo and two specification name and value pairs. The same type is used at every
 * level, so which fields are filled depends on the level of the record. Quantity and prices are
 * kept as strings and are never parsed here.
 */
package com.quataren.xiangtu.activity.shopscart.model.bean;

import java.util.List;

public class GoodsShoppingCartInfo {

    /**
     * Merchant records of the root cart. The model reads this list directly and indexes it for
     * each merchant's goods, so it must be set before any goods are read by position.
     */
    private List<GoodsShoppingCartInfo> businessList;
    /**
     * Goods kept on the root record apart from the merchant lists.
     */
    private List<GoodsShoppingCartInfo> invalidGoodsList;
    /**
     * Goods under one merchant record.
     */
    private List<GoodsShoppingCartInfo> goodsList;
    /**
     * Quantity as text; anyone doing arithmetic on it must parse it first.
     */
    private String buyNum;
    private String goodsID;
    /**
     * Cart entry id, separate from goodsID; the quantity change call takes this value as cartId.
     */
    private String cartID;
    private String goodsName;
    private String goodsPrice;
    private String marketPrice;
    private String goodsPhoto;
    /**
     * First of two specification name and value pairs; each field is set on its own, so one pair
     * can be filled while the other stays null.
     */
    private String firstSpecificationName;
    private String firstSpecificationValueName;
    private String secondSpecificationName;
    private String secondSpecificationValueName;
    /**
     * Filled on merchant records, together with businessID.
     */
    private String businessName;
    private String businessID;
    /**
     * 是否选中 是 1 否 0
     */
    private String isCheckIgnore = "0";

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public List<GoodsShoppingCartInfo> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<GoodsShoppingCartInfo> businessList) {
        this.businessList = businessList;
    }

    public String getIsCheckIgnore() {
        return isCheckIgnore;
    }

    /**
     * Stores any string it is given; nothing here limits it to the two values documented on the
     * field.
     */
    public void setIsCheckIgnore(String isCheck) {
        this.isCheckIgnore = isCheck;
    }

    public List<GoodsShoppingCartInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsShoppingCartInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public String getCartID() {
        return cartID;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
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

    /**
     * Returned as stored text; the list adapter appends it directly after the currency unit.
     */
    public String getGoodsPrice() {
        return goodsPrice;
    }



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

    public List<GoodsShoppingCartInfo> getInvalidGoodsList() {
        return invalidGoodsList;
    }

    public void setInvalidGoodsList(List<GoodsShoppingCartInfo> invalidGoodsList) {
        this.invalidGoodsList = invalidGoodsList;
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

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
