/*
 * Holds one store goods item for listing: ID, image, name, member price, sale count and stock
 * count. All six are read-only strings, so a check such as whether stock is zero needs the caller
 * to parse stockNum first.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 店铺商品实体类
 */
public class StoreGoodsInfo implements Serializable {
    private String goodsID;
    private String goodsImg;
    private String goodsName;
    private String memberPrice;
    private String saleNum;
    private String stockNum;

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getStockNum() {
        return stockNum;
    }
}
