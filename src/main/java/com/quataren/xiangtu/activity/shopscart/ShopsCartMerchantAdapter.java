/*
 * Outer list of the cart, with one row per merchant: check icon, merchant name and a nested
 * HHAtMostListView of that merchant's goods. Each bind builds a fresh
 * ShopCartMerchantGoodsAdapter, giving it the row position as parentPosition and
 * ShoppingCartActivity as its goods click listener. Taps on the merchant check icon and name go to
 * the same activity through IAdapterViewClickListener with the merchant position. Both list levels
 * therefore report to one receiver.
 */
package com.quataren.xiangtu.activity.shopscart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class ShopsCartMerchantAdapter extends HHSoftBaseAdapter<GoodsShoppingCartInfo> {

    /** 回调监听*/
    private IAdapterViewClickListener listener;

    /**
     * Passed to each nested goods adapter as its click listener. The same object also fills the
     * listener field above.
     */
    private ShoppingCartActivity activity;

    public ShopsCartMerchantAdapter(Context context, List<GoodsShoppingCartInfo> list, ShoppingCartActivity activity) {
        super(context, list);
        this.activity = activity;
        this.listener = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.mall_sc_item_shop_cart_merchant, null);

            holder.checkImageView = (ImageView) getViewByID(convertView, R.id.iv_shop_cart_merchant_check);
            holder.merchantTextView = (TextView) getViewByID(convertView, R.id.tv_shop_cart_merchant);
            holder.goodsListView = (HHAtMostListView) getViewByID(convertView, R.id.lv_shop_cart_merchant_goods_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsShoppingCartInfo info = getList().get(position);
        //1:选中；0:未选中
        if ("1".equals(info.getIsCheckIgnore())) {
            // Only "1" shows the merchant as checked. Null or any other value shows it unchecked.
            holder.checkImageView.setImageResource(R.drawable.mall_sc_check);
        } else {
            holder.checkImageView.setImageResource(R.drawable.mall_sc_uncheck);
        }

        holder.merchantTextView.setText(info.getBusinessName());

        //商品列表
        if (info.getGoodsList() != null && info.getGoodsList().size() > 0) {
            // A new goods adapter is made on every bind, so a recycled row gets this merchant's
            // goods and current index. A null or empty goods list hides the nested view.
            holder.goodsListView.setVisibility(View.VISIBLE);
            //商品列表
            ShopCartMerchantGoodsAdapter adapter = new ShopCartMerchantGoodsAdapter(getContext(), info.getGoodsList(),activity,position);
            holder.goodsListView.setAdapter(adapter);
        } else {
            holder.goodsListView.setVisibility(View.GONE);
        }

        // New listeners capture the current position, so a recycled row reports the merchant it
        // now shows.
        holder.checkImageView.setOnClickListener(new OnAdapterViewClickListener(position));
        holder.merchantTextView.setOnClickListener(new OnAdapterViewClickListener(position));
        return convertView;
    }

    /**
     * 条目控件点击监听
     */
    private class OnAdapterViewClickListener implements View.OnClickListener {
        int position;

        public OnAdapterViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener, merchant clicks are dropped. The constructor always sets it to the
            // activity passed in.
            if (listener != null) {
                listener.adapterClickListener(position, v);
            }
        }
    }


    private class ViewHolder {
        ImageView checkImageView;
        TextView merchantTextView;

        HHAtMostListView goodsListView;

    }
}
