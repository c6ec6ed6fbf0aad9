/*
 * Binds each StoreUserPreferentialInfo in the adapter's list to one row showing the store name,
 * the pay time and three amounts. getView reuses a recycled row when the list view supplies one;
 * it finds the five text views only once per inflated row and stores them in a ViewHolder tag, so
 * later binds skip the lookups.
 */
package com.quataren.xiangtu.adapter.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreUserPreferentialInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * [商户优惠]adapter
 */

public class StoreUserPreferentialAdapter extends HHSoftBaseAdapter<StoreUserPreferentialInfo>{


    public StoreUserPreferentialAdapter(Context context, List<StoreUserPreferentialInfo> list) {
        super(context, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up and cached. Otherwise the holder is read back from the tag that
        // this branch set earlier.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item_user_preferential, null);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_store_user_prefer_name);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_store_user_prefer_time);
            holder.originalAmountTextView = (TextView) convertView.findViewById(R.id.tv_store_user_prefer_original);
            holder.couponAmountTextView = (TextView) convertView.findViewById(R.id.tv_store_user_prefer_coupon);
            holder.payAmountTextView = (TextView) convertView.findViewById(R.id.tv_store_user_prefer_pay);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes the same list the superclass holds, so it must lie within that list's
        // bounds.
        StoreUserPreferentialInfo userPreferentialInfo=getList().get(position);

        holder.nameTextView.setText(userPreferentialInfo.getStoreName());
        holder.timeTextView.setText(userPreferentialInfo.getPayTime());

        // Amounts are shown as raw strings with a yen sign in front; for example, an order amount
        // of 100 becomes "¥100". No number formatting is applied.
        holder.originalAmountTextView.setText("¥"+userPreferentialInfo.getOrderAmout());
        holder.couponAmountTextView.setText("¥"+userPreferentialInfo.getCouponAmount());
        // The pay line joins the localized label resource, the yen sign and the amount into one
        // string.
        holder.payAmountTextView.setText(getContext().getString(R.string.store_pay_amount)+"¥"+userPreferentialInfo.getPayAmount());

        return convertView;
    }

    /**
     * [商户优惠] 内部类
     */
    private static class ViewHolder{
        TextView nameTextView;
        TextView timeTextView;
        TextView originalAmountTextView;
        TextView couponAmountTextView;
        TextView payAmountTextView;
    }

}
