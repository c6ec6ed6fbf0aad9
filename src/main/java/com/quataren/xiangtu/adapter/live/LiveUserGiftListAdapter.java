/*
 * Lists gifts sent in a live room. Each row shows the sender's circular head and name, a line
 * naming the anchor, the gift's rounded image, the name with its count, the price and the time.
 * Row views are reused through a holder stored as the view's tag, and all text comes straight from
 * the LiveGiftInfo strings.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 描述: 直播间内礼物列表
 */
public class LiveUserGiftListAdapter extends HHSoftBaseAdapter<LiveGiftInfo> {

    public LiveUserGiftListAdapter(Context context, List<LiveGiftInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the seven view lookups happen only for a new row. A recycled row gets its
        // holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.live_item_gift_list, null);
            holder.senderHeadImageView = (ImageView) getViewByID(convertView, R.id.iv_gift_sender_head);
            holder.senderNameTextView = (TextView) getViewByID(convertView, R.id.tv_gift_sender_name);
            holder.publishNameTextView = (TextView) getViewByID(convertView, R.id.tv_gift_publish);
            holder.giftImgImageView = (ImageView) getViewByID(convertView, R.id.iv_gift_img);
            holder.giftNameTextView = (TextView) getViewByID(convertView, R.id.tv_gift_name);
            holder.giftPriceTextView = (TextView) getViewByID(convertView, R.id.tv_gift_price);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_gift_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveGiftInfo giftInfo = getList().get(position);

        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, giftInfo.getHeadImg(), holder.senderHeadImageView);
        holder.senderNameTextView.setText(giftInfo.getNickName());
        // The format string receives the anchor's nickname, so this line names the recipient while
        // the line above names the sender.
        holder.publishNameTextView.setText(String.format(getContext().getString(R.string.live_gift_to_format), giftInfo.getAnchorNickName()));
        // The gift image is loaded rounded with a square placeholder, while the sender head above
        // is loaded as a circle.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, giftInfo.getGiftImg(), holder.giftImgImageView);
        // The name and count are joined with a literal "x", so gift "Rose" with count 3 shows
        // "Rosex3".
        holder.giftNameTextView.setText(giftInfo.getGiftName() + "x"+giftInfo.getGiftNum());
        // Here the unit string rmb_unit_zh follows the price, whereas the course lists put
        // rmb_unit before it.
        holder.giftPriceTextView.setText(giftInfo.getGiftPrice() + getContext().getString(R.string.rmb_unit_zh));
        // The add time is shown exactly as received, without formatting.
        holder.timeTextView.setText(giftInfo.getAddTime());

        return convertView;
    }

    /**
     * Caches the seven child views of one gift row.
     */
    private class ViewHolder {
        ImageView senderHeadImageView;
        TextView senderNameTextView;
        TextView publishNameTextView;
        ImageView giftImgImageView;
        TextView giftNameTextView;
        TextView giftPriceTextView;
        TextView timeTextView;
    }
}
