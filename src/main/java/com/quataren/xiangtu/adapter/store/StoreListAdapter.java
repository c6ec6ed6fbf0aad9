/*
 * Renders store rows in an adapter-backed list. Each row shows a rounded logo, name, a rating bar
 * and score, distance, store type, coach count, minimum price, address and sold count. Rows are
 * inflated once and reused through a holder stored in the view tag. Each bind rereads every field
 * from the item at the position, so a reused row shows no leftover text. The distance goes through
 * CommonUtils.distanceConvert, and the score string goes through TurnsUtils.getFloat before it
 * reaches the rating bar.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.CommonUtils;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * <p>Title: StoreListAdapter</p>
 * <p>Description: 门店列表适配器</p>
 */

public class StoreListAdapter extends HHSoftBaseAdapter<StoreListInfo> {
    public StoreListAdapter(Context context, List<StoreListInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows inflate the layout and look up the eleven child views; recycled rows take
        // the holder back from their tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item, null);
            holder.imageView = convertView.findViewById(R.id.iv_store);
            holder.nameTextView = convertView.findViewById(R.id.tv_store_name);
            holder.ratingBar = convertView.findViewById(R.id.br_store);
            holder.scoreTextView = convertView.findViewById(R.id.tv_store_score);
            holder.distanceTextView = convertView.findViewById(R.id.tv_store_distance);
            holder.typeTextView = convertView.findViewById(R.id.tv_store_type);
            holder.lineView = convertView.findViewById(R.id.view_store_line);
            holder.coachNumTextView = convertView.findViewById(R.id.tv_store_coach_number);
            holder.priceTextView = convertView.findViewById(R.id.tv_store_price);
            holder.addressTextView = convertView.findViewById(R.id.tv_store_address);
            holder.soldNumTextView = convertView.findViewById(R.id.tv_store_sold_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreListInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getStoreLogo(), holder.imageView);
        // 门店名称
        holder.nameTextView.setText(info.getStoreName());
        // 评分
        holder.ratingBar.setRating(TurnsUtils.getFloat(info.getEnvironmentalScore(), 5));
        // 评分
        holder.scoreTextView.setText(info.getEnvironmentalScore());
        // 距离
        holder.distanceTextView.setText(CommonUtils.distanceConvert(info.getDistance()));
        // 类型
        String type = info.getStoreTypeName();
        // Type names longer than 15 characters keep only characters 0 to 14; for example, a
        // 20-character name shows its first 15. Null or empty names pass through unchanged.
        if (!TextUtils.isEmpty(type) && type.length() > 15) {
            type = type.substring(0, 15);
        }
        holder.typeTextView.setText(type);
        // 教练数量
        if (TextUtils.isEmpty(info.getCoachNum())) {
            holder.coachNumTextView.setText(String.format(getContext().getString(R.string.store_coach_num), info.getCoachCount()));
        } else {
            holder.coachNumTextView.setText(String.format(getContext().getString(R.string.store_coach_num), info.getCoachNum()));
        }
        // 价格
        holder.priceTextView.setText(String.format(getContext().getString(R.string.store_price), info.getMinPrice()));
        // 地址
        holder.addressTextView.setText(getContext().getString(R.string.store_address) + ":" + info.getDetailAddress());
        // 销售数量
        holder.soldNumTextView.setText(String.format(getContext().getString(R.string.store_sold_num), info.getSaleNum()));
        return convertView;
    }

    /**
     * Caches the row's child views so binding never repeats findViewById on a reused row.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        BaseRatingBar ratingBar;
        TextView scoreTextView;
        TextView typeTextView;
        View lineView;
        TextView distanceTextView;
        TextView coachNumTextView;
        TextView priceTextView;
        TextView addressTextView;
        TextView soldNumTextView;
    }
}
