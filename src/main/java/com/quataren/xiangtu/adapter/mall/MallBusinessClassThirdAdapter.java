/*
 * Renders third-level ClassInfo entries as grid cells with a thumbnail and a name;
 * MallBusinessClassSecondAdapter uses these cells inside each of its rows. Views are reused
 * through a ViewHolder kept in the tag.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ClassInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class MallBusinessClassThirdAdapter extends HHSoftBaseAdapter<ClassInfo> {

    public MallBusinessClassThirdAdapter(Context context, List<ClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_mall_business_class_third, null);
            viewHolder.imageView = getViewByID(view, R.id.iv_mall_business_third);
            viewHolder.nameTextView = getViewByID(view, R.id.tv_mall_business_third_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The name and the image are both reset on every bind, so a recycled cell never shows
        // stale data.
        viewHolder.nameTextView.setText(getList().get(position).getClassName());
        // Loads the web thumbnail, showing the default image as placeholder.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, getList().get(position).getWebThumbImg(), viewHolder.imageView);
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }

}
