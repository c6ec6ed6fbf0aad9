package com.quataren.xiangtu.activity.shopscart.view;

import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 类的功能描述:购物车页面回调
 */
public interface IShopsCartView {
    /**
     * 刷新页面
     */
    void vRefreshAdapter();

    /**
     * 显示一个弹窗
     *
     * @param resId 文言资源id
     */
    void vShowProgressDialog(int resId);

    /**
     * 关闭弹窗
     */
    void vDismissProgressDialog();

    /**
     * 显示一个吐司
     *
     * @param resId 文言资源id
     */
    void vShowToast(int resId);

    /**
     * 显示一个吐司
     *
     * @param s 吐司字符串
     */
    void vShowToast(String s);

    /**
     * 设置没用数据的文本
     *
     * @param hint 提示文本
     */
    void vSetNodataHint(String hint);

    /**
     * Pushes a load status from the host page into the cart view; the presenter decides when
     * loading, empty or failed states show.
     */
    void vChangeLoadState(HHSoftLoadStatus status);


    /**
     * 设置底部选中的商品及总价/总金额
     */
    void vSetShopsCartCheckGoodsNumAndMoney(String[] goodsNumAndMoney);

    /**
     * 修改购物车状态
     *
     * @param state 购物车状态标识{@link ShopsCartState}
     */
    void vChangeShopsCartState(
            @ShopsCartState
                    int state);

    /**
     * 设置购物车所有商品的选中状态
     *
     * @param state 状态标识
     */
    void vChangeShopsCartAllGoodsState(
            @ShopsCartAllGoodsState
                    int state);

    /**
     * 设置分页列表
     *
     * @param goodList 购物车商品列表
     */
    void vSetPageInfo(ArrayList<GoodsShoppingCartInfo> goodList);

    /**
     * 设置失效商品列表
     *
     * @param goodList 购物车商品列表
     */
    void vSetInvalidGoodsList(ArrayList<GoodsShoppingCartInfo> goodList);

    /**
     * 跳转到商家主页
     *
     * @param shopsName 商家名称
     * @param shopsId   商家id
     */
    void vToMerchant(String shopsName, String shopsId);

    /**
     * 提交订单
     *
     * @param cartIDs 选中商品的购物车ID，逗号分隔
     */
    void vSureOrder(String cartIDs);

    /**
     * 购物车状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartState {
        /**
         * Values are compile-time only (SOURCE retention) and are passed as plain ints; NORMAl
         * keeps its spelling because callers refer to it by this name.
         */
        int NORMAl = 0;//普通态
        int EDIT = NORMAl + 1;//编辑态
    }

    /**
     * 购物车商品状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartAllGoodsState{
        /**
         * CHECK is 0 and UNCHECK is 1, so these values must stay distinct from each other when
         * passed to vChangeShopsCartAllGoodsState.
         */
        int CHECK = 0;//全选
        int UNCHECK = CHECK + 1;//未全选
    }
}
