/*
 * Declares the cart model. One method stores a loaded cart record, three read its merchant list,
 * one merchant's goods and the invalid goods from that record, and three run network calls to load
 * the cart, delete goods and change a quantity, each reporting through a callback.
 */
package com.quataren.xiangtu.activity.shopscart.model;

import android.content.Context;

import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.activity.shopscart.base.BaseMVPCallBack;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.List;

/**
 * 网络请求 重写 重写存取等操作
 */
public interface IShopsCartModel {

    void setShopCartBean(GoodsShoppingCartInfo data);

    List<GoodsShoppingCartInfo> getShopCarMerchantList();

    /**
     * merchantPosition indexes the list returned by getShopCarMerchantList.
     */
    List<GoodsShoppingCartInfo> getShopCarMerchantGoodsList(int merchantPosition);

    List<GoodsShoppingCartInfo> getShopsCartInvalidGoodsList();

    /**
     * 获取购物车数据
     *
     * @param context
     */
    void getShopCarJson(Context context, String userId, BaseMVPCallBack<ShoppingCartActivity> callBack);

    /**
     * 删除购物车商品
     *
     * @param context
     * @param carDelete 要删除的数据
     */
    void deleteShopCarGoods(Context context, String userId, String carDelete, BaseMVPCallBack<ShoppingCartActivity> callBack);

    /**
     * cartId names the cart entry to change, and buyNum is passed as text.
     */
    void editShopCarInfo(Context context, String cartId, String buyNum, String userId, BaseMVPCallBack<ShoppingCartActivity> callBack);

}
