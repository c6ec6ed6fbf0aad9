/*
 * Renders each cart goods record as one list row with a rounded photo, the name and the price
 * after the currency unit string. Rows are recycled: when a row is first built, its three child
 * views are looked up once and kept in a holder set as the row's tag. Later calls read that holder
 * back instead of searching the row again.
 */
package com.quataren.xiangtu.activity.shopscart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class ShopsShoppingCartListAdapter extends HHSoftBaseAdapter<GoodsShoppingCartInfo> {

    public ShopsShoppingCartListAdapter(Context context, List<GoodsShoppingCartInfo> list) {
        super(context, list);
    }

    /**
     * Caches a row's child views so a reused row needs no new lookups; setTag stores it and getTag
     * reads it back, so both must use this same type.
     */
    private class ViewHolder {
        ImageView goodsImgImageView;
        TextView goodsNameTextView;
        TextView goodsPriceTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.shops_item_shop_cart_list, null);
            holder.goodsImgImageView = getViewByID(convertView, R.id.iv_shop_cart_list_goods_img);
            holder.goodsNameTextView = getViewByID(convertView, R.id.tv_shop_cart_list_goods_name);
            holder.goodsPriceTextView = getViewByID(convertView, R.id.tv_shop_cart_list_goods_price);
            convertView.setTag(holder);
        } else {
            // A non-null convertView was built by the branch above, so its tag is always a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsShoppingCartInfo goodsShopCartBean = getList().get(position);
        // The photo is reloaded on every bind, even on a reused row, so a recycled row shows this
        // position's image and not the one it held before.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, goodsShopCartBean.getGoodsPhoto(), holder.goodsImgImageView);
        holder.goodsNameTextView.setText(goodsShopCartBean.getGoodsName());
        // The unit string and the price text are joined as they are, with no number formatting, so
        // the price shows exactly as the bean stores it.
        holder.goodsPriceTextView.setText(getContext().getString(R.string.rmb_unit) + goodsShopCartBean.getGoodsPrice());
        return convertView;
    }
}
