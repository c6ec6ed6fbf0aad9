/*
 * Shows the goods rows inside one merchant's block of the shopping cart: check state, rounded
 * photo, name, up to two specification lines, quantity, sale price and struck-through market
 * price. getView reuses inflated rows through a ViewHolder kept in the view tag, and rebinds every
 * field from the GoodsShoppingCartInfo at that position. Clicks on the check icon, minus, quantity
 * and plus controls go to OnMerchantGoodsClickListener with the merchant row index given at
 * construction. The receiver can then find the goods as (parentPosition, position) and tell the
 * controls apart by view ID.
 */
package com.quataren.xiangtu.activity.shopscart;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class ShopCartMerchantGoodsAdapter extends HHSoftBaseAdapter<GoodsShoppingCartInfo> {
    /** 回调监听*/
        private OnMerchantGoodsClickListener listener;

    /** 父position*/
        private int parentPosition;

    /**
     * Receives every goods-row click. The View argument is the tapped control, so the receiver
     * switches on its ID.
     */
    public interface OnMerchantGoodsClickListener {
        void onMerchantGoodsClick(int parentPosition, int position, View view);

    }

    public ShopCartMerchantGoodsAdapter(Context context, List<GoodsShoppingCartInfo> list, OnMerchantGoodsClickListener listener, int parentPosition) {
        super(context, list);
        this.listener = listener;
        this.parentPosition = parentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its views are looked up once. Later binds get the holder back from
        // the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.mall_sc_item_shop_cart_merchant_goods, null);
            holder.checkStateImageView = (ImageView) getViewByID(convertView, R.id.img_isc_check_state);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.img_isc_goods);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_isc_name);
            holder.specLinearLayout = (LinearLayout) getViewByID(convertView, R.id.ll_isc_specification);
            holder.firstSpecificationTextView = (TextView) getViewByID(convertView, R.id.tv_isc_first_specification);
            holder.secondSpecificationTextView = (TextView) getViewByID(convertView, R.id.tv_isc_second_specification);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_isc_price);
            holder.marketPriceTextView = (TextView) getViewByID(convertView, R.id.tv_isc_market_price);
            holder.buyNumTextView = (TextView) getViewByID(convertView, R.id.tv_isc_buy_num);
            holder.addTextView = (TextView) getViewByID(convertView, R.id.tv_isc_num_add);
            holder.reduceTextView = (TextView) getViewByID(convertView, R.id.tv_isc_num_reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set on both branches, so a recycled row never shows values left
        // over from an earlier item.
        GoodsShoppingCartInfo info = getList().get(position);
        //1:选中；0:未选中
        if ("1".equals(info.getIsCheckIgnore())) {
            // Only the exact string "1" counts as checked. Null or any other value gets the
            // unchecked icon.
            holder.checkStateImageView.setImageResource(R.drawable.mall_sc_check);
        } else {
            holder.checkStateImageView.setImageResource(R.drawable.mall_sc_uncheck);
        }

        //图片
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getGoodsPhoto(), holder.imageView);
        //名称
        holder.nameTextView.setText(info.getGoodsName());
        //商品规格，最多显示两个
        holder.specLinearLayout.setVisibility(View.GONE);
        // The container was hidden just above and is shown again only if one of the specifications
        // has both a name and a value. For example, a valid first spec and an empty second spec
        // show the container with only the first line. A spec with a name but no value is hidden
        // like a missing one.
        if (!TextUtils.isEmpty(info.getFirstSpecificationName()) && !TextUtils.isEmpty(info.getFirstSpecificationValueName())) {
            holder.specLinearLayout.setVisibility(View.VISIBLE);
            holder.firstSpecificationTextView.setVisibility(View.VISIBLE);
            holder.firstSpecificationTextView.setText(info.getFirstSpecificationName() + "：" + info.getFirstSpecificationValueName());
        } else {
            holder.firstSpecificationTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getSecondSpecificationName()) && !TextUtils.isEmpty(info.getSecondSpecificationValueName())) {
            holder.specLinearLayout.setVisibility(View.VISIBLE);
            holder.secondSpecificationTextView.setText(info.getSecondSpecificationName() + "：" + info.getSecondSpecificationValueName());
            holder.secondSpecificationTextView.setVisibility(View.VISIBLE);
        } else {
            holder.secondSpecificationTextView.setVisibility(View.GONE);
        }
        //购买数量
        holder.buyNumTextView.setText(info.getBuyNum());
        //商品价格
        String money = getContext().getString(R.string.rmb_unit) + info.getGoodsPrice();
        //市场价格
        String marketPrice = getContext().getString(R.string.rmb_unit) + info.getMarketPrice();
        // The price text begins with the currency unit string. The span covers index 0 to 1, so
        // only the first character is drawn at 11sp and the number keeps the view's own size.
        SpannableString spannableString = new SpannableString(money);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 11));
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.priceTextView.setText(spannableString);
        holder.marketPriceTextView.setText(marketPrice);
        // Paint.setFlags replaces the whole flag set with strike-through, which is applied on
        // every bind.
        holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        // A new listener is created on each bind so that it captures the position this view shows
        // now, not the one it was first inflated for. All four controls share the same routing.
        holder.checkStateImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
        holder.reduceTextView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
        holder.buyNumTextView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
        holder.addTextView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));

        return convertView;
    }

    /**
     * 条目控件点击监听
     */
    private class OnMyMerchantGoodsClickListener implements View.OnClickListener {
        /**
         * Goods index within this merchant, captured when the listener is created.
         */
        int position;

        public OnMyMerchantGoodsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are silently dropped.
            if (listener != null) {
                listener.onMerchantGoodsClick(parentPosition, position, v);
            }
        }
    }

    private class ViewHolder {
        ImageView checkStateImageView;
        ImageView imageView;
        TextView nameTextView;
        LinearLayout specLinearLayout;
        TextView firstSpecificationTextView;
        TextView secondSpecificationTextView;
        TextView priceTextView;
        TextView marketPriceTextView;
        TextView buyNumTextView;
        TextView addTextView;
        TextView reduceTextView;
    }
}
