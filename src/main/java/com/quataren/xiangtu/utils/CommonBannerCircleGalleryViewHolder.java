/*
 * Banner page holder for gallery detail images that may stand for videos. createView inflates the
 * layout and keeps its image and play-icon views. onBind then toggles the play icon and loads the
 * item's bigImage through HHSoftImageUtils, so it needs createView to have run first.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IImageBrower;

/**
 * 九宫格详情轮播图视图
 */

public class CommonBannerCircleGalleryViewHolder implements BannerViewHolder<IImageBrower> {
    private ImageView mImageView;
    private ImageView playImageView;

    @Override
    public View createView(Context context) {
        // 返回页面布局
        View view = LayoutInflater.from(context).inflate(R.layout.circle_include_info_video_show, null);
        mImageView = view.findViewById(R.id.iv_circle_video);
        playImageView = view.findViewById(R.id.iv_circle_video_play);
        return view;
    }

    /**
     * Only an imageType of exactly "2" shows the play icon; a null, empty or any other value hides
     * it.
     */
    @Override
    public void onBind(Context context, int position, IImageBrower data) {
        // 数据绑定
        if(!TextUtils.isEmpty(data.imageType())&&data.imageType().equals("2")){
            playImageView.setVisibility(View.VISIBLE);
        }else {
            playImageView.setVisibility(View.GONE);
        }
        HHSoftImageUtils.loadImage(context,R.drawable.default_img,data.bigImage(),mImageView);

    }
}
