/*
 * Opens the full-size image viewer at the tapped banner position, over the goods gallery list
 * given at construction.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.view.View;

import com.quataren.xiangtu.model.GoodsGalleryInfo;
import com.zenvirix.customview.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/** 轮播图图片点击监听
 */

public class CommonBannerGoodClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private List<GoodsGalleryInfo> list;
    public CommonBannerGoodClickListener(Context context, List<GoodsGalleryInfo> mList){
        this.context = context;
        this.list = mList;
    }
    /**
     * The list is cast to ArrayList, so the list passed in must be an ArrayList at runtime or the
     * cast throws ClassCastException.
     */
    @Override
    public void onPageClick(View view, int position) {
        //查看轮播图
        ImageUtils.lookBigImage(context,position,(ArrayList)list);
    }
}
