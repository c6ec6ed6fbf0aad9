/*
 * Holds the price and stock for one combination of two specification values, identified by
 * firstSpecificationValueID and secondSpecificationValueID. A lookup must match both ids, and the
 * price, group-buy price and stock are text to parse.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 商品规格组合的价格库存实体类
 */
public class StockPriceInfo implements Serializable {
    private String firstSpecificationValueID;
    private String goodsPrice;
    private String goodsStock;
    private String groupBuyPrice;
    private String secondSpecificationValueID;

    public String getFirstSpecificationValueID() {
        return firstSpecificationValueID;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public String getGroupBuyPrice() {
        return groupBuyPrice;
    }

    public String getSecondSpecificationValueID() {
        return secondSpecificationValueID;
    }
}
