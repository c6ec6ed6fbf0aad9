/*
 * Fills ListView-style rows for choosing a store, each with a rounded logo, the store name and the
 * detailed address taken from the list held by HHSoftBaseAdapter. getView reuses a recycled row
 * when one is given and otherwise inflates a new one, keeping its looked-up views in a ViewHolder
 * stored as the row's tag.
 */
package com.quataren.xiangtu.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.CircleChooseStoreInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class CircleCultureAddChooseStoreAdapter extends HHSoftBaseAdapter<CircleChooseStoreInfo> {
    public CircleCultureAddChooseStoreAdapter(Context context, List<CircleChooseStoreInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available; a recycled one already carries
        // its ViewHolder in the tag, so lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.circle_item_choose_store, null);
            holder.logoImageView = convertView.findViewById(R.id.iv_choose_store);
            holder.nameTextView = convertView.findViewById(R.id.tv_choose_store_name);
            holder.addressTextView = convertView.findViewById(R.id.tv_choose_store_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites all three views, so nothing from the row's earlier item remains.
        CircleChooseStoreInfo storeInfo = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(),R.drawable.default_img_round_1_1,storeInfo.getStoreLogo(),holder.logoImageView);
        holder.nameTextView.setText(storeInfo.getStoreName());
        holder.addressTextView.setText(storeInfo.getDetailAddress());
        return convertView;
    }

    private static class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView;
        TextView addressTextView;
    }
}
