/*
 * Lists recently viewed businesses, each with a logo, a name and an address description, reusing
 * views through a ViewHolder stored in the tag.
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

public class MallBusinessFootprintAdapter extends HHSoftBaseAdapter<BusinessInfo> {
    public MallBusinessFootprintAdapter(Context context, List<BusinessInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_business_footprint, null);
            viewHolder.imageView = getViewByID(view, R.id.iv_business_footprint);
            viewHolder.nameTextView = getViewByID(view, R.id.tv_business_footprint_name);
            viewHolder.addressTextView = getViewByID(view, R.id.tv_business_footprint_address);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        BusinessInfo info = getList().get(position);
        //当返回的id为0时，显示logo
        if ("0".equals(info.getBusinessID())) {
            // For ID "0" the bundled logo replaces the image load. A null ID or any other value
            // loads the business logo as a rounded image, with the rounded default as placeholder.
            viewHolder.imageView.setImageResource(R.mipmap.logo);
        } else {
            HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getBusinessLogo(), viewHolder.imageView);
        }
        // Both texts are overwritten on every bind, so a recycled row never shows the previous
        // business.
        viewHolder.nameTextView.setText(info.getBusinessName());
        viewHolder.addressTextView.setText(info.getAddressDesc());
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, addressTextView;
    }


}
