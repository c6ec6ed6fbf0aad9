/*
 * Callback interface that hands back a chosen specification, count, id and price together.
 */
package com.quataren.xiangtu.imp;

/**
 * 选择商品属性回调接口
 */
public interface OnGoodsChooseOkListener {

    public void onChooseOk(String goodsSpecification, int counts, String id, String goodsPrice);

}
