/*
 * Builds one list row per store activity for an adapter-backed list view, reusing rows through a
 * holder kept in each row's tag. getView inflates the row layout and looks up its four child views
 * only when no recycled row is passed in. It then binds the rounded image, the activity name, the
 * sign-up window and the joined count from the list item at the given position.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreActivityInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * <p>Title: StoreActivityAdapter</p>
 * <p>Description: 门店活动列表适配器</p>
 */

public class StoreActivityAdapter extends HHSoftBaseAdapter<StoreActivityInfo> {
    public StoreActivityAdapter(Context context, List<StoreActivityInfo> list) {
        super(context, list);
    }

    /**
     * A null convertView gets a new holder, which is attached with setTag; a recycled row has its
     * holder read back from the tag. The cast assumes every recycled row was created by this
     * method.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item_activity, null);
            holder.imageView = convertView.findViewById(R.id.iv_store_activity);
            holder.nameTextView = convertView.findViewById(R.id.tv_store_activity_name);
            holder.timeTextView = convertView.findViewById(R.id.tv_store_activity_time);
            holder.joinedCountTextView = convertView.findViewById(R.id.tv_store_activity_people_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreActivityInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getActivityImg(), holder.imageView);
        holder.nameTextView.setText(info.getActivityName());
        // The sign-up start time and end time are passed to the resource format string in that
        // order.
        holder.timeTextView.setText(String.format(getContext().getString(R.string.store_activity_register_time), info.getSignUpStartTime(), info.getSignUpEndTime()));
        holder.joinedCountTextView.setText(String.format(getContext().getString(R.string.store_activity_registered_count), info.getJoinedCount()));

        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView joinedCountTextView;
    }
}
