/*
 * Lists brands by name for the store-join selection. It inflates a shared single-text row layout
 * and caches that layout's text view in a ViewHolder tag.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.BrandInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 申请入驻选择品牌
 */
public class UserJoinStoreSelectBrandAdapter extends HHSoftBaseAdapter<BrandInfo> {

    public UserJoinStoreSelectBrandAdapter(Context context, List<BrandInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Only rows without a recycled view are inflated. Recycled rows supply their holder from
        // the tag, so the text view is found once per row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
            viewHolder.bannerNmae = (TextView) getViewByID(view, R.id.tv_activity_class_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        BrandInfo info = getList().get(position);

        // The row shows the brand name only; this adapter draws no selection state.
        viewHolder.bannerNmae.setText(info.getBrandName());
        return view;
    }
    class ViewHolder {
        TextView bannerNmae;
    }
}
