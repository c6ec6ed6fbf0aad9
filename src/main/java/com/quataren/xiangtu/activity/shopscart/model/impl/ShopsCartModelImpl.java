/*
 * Holds the current cart record, answers the list queries from it, and wraps three MallDataManager
 * calls, turning their response codes into callback outcomes. Loading replaces the held record, so
 * the list getters reflect the latest load. Deleting and changing a quantity leave that record as
 * it is, so the caller must reload or update its lists itself. Code 100 is the only success code,
 * and every other code goes to onFail with the response.
 */
package com.quataren.xiangtu.activity.shopscart.model.impl;

import android.content.Context;

import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.activity.shopscart.base.BaseMVPCallBack;
import com.quataren.xiangtu.activity.shopscart.model.IShopsCartModel;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

public class ShopsCartModelImpl implements IShopsCartModel {

    /**
     * Starts as an empty record, so getters called before any load return null lists instead of
     * throwing.
     */
    private GoodsShoppingCartInfo shopCartBean = new GoodsShoppingCartInfo();

    @Override
    public void setShopCartBean(GoodsShoppingCartInfo shopCartBean) {
        // The record is stored as given; it must not be null, because every getter reads through
        // it.
        this.shopCartBean = shopCartBean;
    }

    @Override
    public List<GoodsShoppingCartInfo> getShopCarMerchantList() {
        return shopCartBean.getBusinessList();
    }

    @Override
    public List<GoodsShoppingCartInfo> getShopCarMerchantGoodsList(int merchantPosition) {
        // Two-step lookup: first the merchant at merchantPosition, then that merchant's goods. The
        // position must lie in 0 to size minus 1 of a loaded merchant list; for example, 1 with
        // two merchants gives the second merchant's goods.
        return shopCartBean.getBusinessList().get(merchantPosition).getGoodsList();
    }

    @Override
    public List<GoodsShoppingCartInfo> getShopsCartInvalidGoodsList() {
        return shopCartBean.getInvalidGoodsList();
    }

    @Override
    public void getShopCarJson(Context context, String userId, BaseMVPCallBack<ShoppingCartActivity> callBack) {
        MallDataManager.getShoppingCart(userId, (call, response) -> {
            // Only code 100 carries a cart. Any other code (101 is an empty cart) puts back the
            // empty bean the model starts with, so the lists read as not loaded rather than as the
            // last cart, and shopCartBean is never null.
            shopCartBean = 100 == response.code ? (GoodsShoppingCartInfo) response.object : new GoodsShoppingCartInfo();
            if (100 == response.code) {
                // On success the callback gets the new cart record, while delete and edit pass the
                // raw response.
                callBack.onSuccess(shopCartBean);
            } else {
                callBack.onFail(response);
            }
        }, (call, e) -> callBack.onFail(null));
    }

    @Override
    public void deleteShopCarGoods(Context context, String userId, String carDelete, BaseMVPCallBack<ShoppingCartActivity> callBack) {
        MallDataManager.deleteShoppingCartGoods(userId, carDelete, (call, response) -> {
            if (100 == response.code) {
                callBack.onSuccess(response);
            } else {
                callBack.onFail(response);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(context, call));
    }

    @Override
    public void editShopCarInfo(Context context, String cartId, String buyNum, String userId, BaseMVPCallBack<ShoppingCartActivity> callBack) {
        MallDataManager.changeBuyNum(userId, cartId, buyNum, (call, response) -> {
            if (100 == response.code) {
                callBack.onSuccess(response);
            } else {
                callBack.onFail(response);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(context, call));
    }
}
