/*
 * Opens the full-size image viewer at the tapped banner page, using the image list given at
 * construction. The page position indexes that list, so the list must follow the banner's page
 * order.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Context;
import android.view.View;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.imp.IImageBrower;

import java.util.ArrayList;

/** 
 * <p>描述：滑动banner点击监听
 */

class StoreInfoBannerClickListener implements BannerView.BannerPageClickListener {

    private ArrayList<? extends IImageBrower> list;
    private Context context;

    public StoreInfoBannerClickListener(Context context, ArrayList<? extends IImageBrower> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onPageClick(View v, int position) {
        ImageUtils.lookBigImage(context, position, list);
    }

}
