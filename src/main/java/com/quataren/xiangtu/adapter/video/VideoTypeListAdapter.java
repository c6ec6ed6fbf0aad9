/*
 * Shows video types as image-and-name rows in a ListView, recycling rows through a ViewHolder kept
 * in each row's tag. An entry whose type ID is "0" gets a built-in drawable; every other entry
 * loads its image from the type's URL as a rounded image.
 */
package com.quataren.xiangtu.adapter.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class VideoTypeListAdapter extends HHSoftBaseAdapter<VideoTypeInfo> {

    public VideoTypeListAdapter(Context context, List<VideoTypeInfo> list) {
        super(context, list);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its two child views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.index_item_type_list, null);
            holder.imageView = getViewByID(convertView, R.id.iv_index_type_img);
            holder.textView = getViewByID(convertView, R.id.tv_index_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoTypeInfo info = getList().get(position);
        // ID "0" uses the local icon and loads nothing; other IDs load the remote image with a
        // rounded placeholder that also shows while loading.
        if ("0".equals(info.getVideoTypeID())) {
            holder.imageView.setImageResource(R.drawable.type_all_icon);
        } else {
            HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getVideoTypeImg(), holder.imageView);
        }
        holder.textView.setText(info.getVideoTypeName());
        return convertView;
    }

    private class ViewHolder {
        // 类型图片
        ImageView imageView;
        // 类型名
        TextView textView;
    }

}
