/*
 * Shows each BrandInfo as a circular logo with the brand name, reusing an existing group-goods
 * item layout. Its views are kept in a ViewHolder stored in the tag.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.BrandInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class MallBrandListAdapter extends HHSoftBaseAdapter<BrandInfo> {


    public MallBrandListAdapter(Context context, List<BrandInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.mall_index_make_group_goods, null);
            // The layout's count and price views are reused: the count view is always hidden and
            // the price view holds the brand name.
            viewHolder.contentTextView = getViewByID(view, R.id.tv_mall_index_make_group_num);
            viewHolder.imageView = getViewByID(view, R.id.iv_mall_index_make_group);
            viewHolder.titleTextView = getViewByID(view, R.id.tv_mall_index_make_group_price);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Hidden on every bind rather than only at inflate, so fresh and recycled rows look the
        // same.
        viewHolder.contentTextView.setVisibility(View.GONE);

        // Loads the brand image as a circle, with the circular default drawable as placeholder.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, getList().get(position).getBrandImg(), viewHolder.imageView);
        viewHolder.titleTextView.setText(getList().get(position).getBrandName());

        return view;
    }

    private class ViewHolder {
        TextView contentTextView, titleTextView;
        ImageView imageView;
    }
}
