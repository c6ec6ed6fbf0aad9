/*
 * Lists what the cart screen asks of its presenter: loading the cart, reading merchant, goods and
 * invalid goods lists, and switching the check state of a merchant, one goods item or everything.
 * It also covers raising, lowering or setting a quantity, deleting single, batch, invalid or
 * ordered goods, computing the checked count and total, settling, and opening a merchant page.
 * Goods are addressed by a merchant index plus a goods index within that merchant.
 */
package com.quataren.xiangtu.activity.shopscart.presenter;

import android.content.Context;

import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;

import java.util.List;

/**
 * 接口方法归纳
 */

public interface IShopCarPresenter {

    void initData(Context context, String userId);

    void pChangeShopCarGoodsNum(Context context, String userId, int merchantPosition,
                                int goodsPosition, String itemGoodsNum);

    List<GoodsShoppingCartInfo> getMerchantData();

    List<GoodsShoppingCartInfo> getMerchantGoodsData(int merchantPosition);

    void pChangeMerchantCheckState(int merchantPosition);

    void pChangeGoodsCheckState(int merchantPosition, int goodsPosition);

    void pChangeShopsCartState(int state);

    void pChangeShopsCartAllGoodsState(int state);

    /**
     * Returns a string array instead of numbers; which entry holds what is set by the implementing
     * class.
     */
    String[] pSetShopCarCheckGoodsNumAndMoney();

    void pGoSettle();

    void pDeleteShopCarGoodsSingle(Context context, String userId, int merchantPosition,
                                   int goodsPosition);

    void pDeleteShopCarGoodsAfterOrderSuccess();

    void pDeleteShopsCartGoodsBatch(String userId, Context context);

    void pAddGoodsNum(Context context, String userId, int merchantPosition, int goodsPosition);

    void pReduceGoodsNum(Context context, String userId, int merchantPosition, int goodsPosition);

    void pToMerchantPage(int merchantPosition);

    List<GoodsShoppingCartInfo> getInvalidGoodsData();

    void pClearInvalidGoods(Context context, String userId);
}
