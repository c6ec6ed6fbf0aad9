/*
 * Shows collected businesses, each with a logo, a name and a collect count, reusing views through
 * a ViewHolder kept in the tag.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.BusinessInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class MallBusinessCollectAdapter extends HHSoftBaseAdapter<BusinessInfo> {
   
    public MallBusinessCollectAdapter(Context context, List<BusinessInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_business_collect, null);
            viewHolder.imageView = getViewByID(view, R.id.iv_business_collect);
            viewHolder.nameTextView = getViewByID(view, R.id.tv_business_collect_name);
            viewHolder.countTextView = getViewByID(view, R.id.tv_business_collect_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BusinessInfo info = getList().get(position);
        //如果返回来的id为0，设置图片为logo
        if ("0".equals(info.getBusinessID())) {
            // For ID "0" the bundled logo is set directly and no image load starts. Because the
            // literal is compared first, a null ID falls through to the rounded image load.
            viewHolder.imageView.setImageResource(R.mipmap.logo);
        } else {
            // Each branch sets the image, so a recycled row never keeps the previous entry's
            // picture.
            HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getBusinessLogo(), viewHolder.imageView);
        }

        viewHolder.nameTextView.setText(info.getBusinessName());
        // The count follows the label string directly with no separator; a collect number of 12 is
        // shown as the label followed by "12".
        viewHolder.countTextView.setText(getContext().getString(R.string.mall_collect_count) + info.getCollectNum());
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, countTextView;
    }

}
