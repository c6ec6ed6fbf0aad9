/*
 * List adapter for the gift grid. Each cell shows a gift's image, name and price, and item views
 * are recycled through a ViewHolder stored in the view tag. Tapping a cell records its index as
 * the single selection and redraws the list so that only that cell is highlighted.
 * LiveGiftFragment reads that index through getClickPosition when the gift is sent.
 */
package com.zenvirix.modules.tencentxiaozhibo.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/* 礼物Adapter */
class LiveGiftAdapter extends HHSoftBaseAdapter<LiveGiftInfo> {
    /**
     * -1 means that no gift is chosen yet. A tap replaces the stored index, and there is no way to
     * return to -1.
     */
    private int clickPosition = -1;

    public LiveGiftAdapter(Context context, List<LiveGiftInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_gift_list, null);
            holder.parentView = (LinearLayout) getViewByID(convertView, R.id.ll_gift_parent);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_gift_img);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_gift_name);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_gift_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveGiftInfo giftInfo = getList().get(position);
        // The background is set on both branches because a recycled view can still carry the
        // highlight from another position.
        if (clickPosition == position) {
            holder.parentView.setBackgroundResource(R.drawable.live_shape_gift_item_bg);
        } else {
            holder.parentView.setBackgroundResource(0);
        }
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img,
                giftInfo.getGiftImg(), holder.imageView);
        holder.nameTextView.setText(giftInfo.getGiftName());
        // Shows the raw price string followed by the localized currency unit.
        holder.priceTextView.setText(giftInfo.getGiftPrice() + getContext().getString(R.string.rmb_unit_zh));
        // The listener is set on every bind so that it captures this cell's current position.
        // notifyDataSetChanged redraws every cell, which clears the old highlight.
        holder.parentView.setOnClickListener(v -> {
            clickPosition = position;
            notifyDataSetChanged();
        });
        return convertView;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    private class ViewHolder {
        LinearLayout parentView;
        ImageView imageView;
        TextView nameTextView, priceTextView;
    }

}
