/*
 * Plain banner page holder: createView inflates banner_item_normal and keeps its ImageView. onBind
 * then hands the item's bigImage and default_img to HHSoftImageUtils to load into that view.
 * onBind relies on createView having run first for the same holder.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IImageBrower;

/**
 * 普通轮播图视图
 */

public class CommonBannerGalleryViewHolder implements BannerViewHolder<IImageBrower> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        mImageView = view.findViewById(R.id.banner_normal_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, IImageBrower data) {
        // 数据绑定
        HHSoftImageUtils.loadImage(context,R.drawable.default_img,data.bigImage(),mImageView);

    }
}
