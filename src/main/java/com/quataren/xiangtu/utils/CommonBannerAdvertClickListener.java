/*
 * Handles clicks on an advert banner by taking the AdvertInfo at the clicked position in the list
 * given to the constructor and passing it to CommonUtils.advertJump. The list is held by
 * reference, so its order must match the banner's pages; a position outside the list makes
 * list.get throw.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.view.View;

import com.quataren.xiangtu.model.AdvertInfo;
import com.zenvirix.customview.banner.view.BannerView;

import java.util.List;

/** 广告轮播图点击监听：按广告类型跳转
 */

public class CommonBannerAdvertClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private List<AdvertInfo> list;

    public CommonBannerAdvertClickListener(Context context, List<AdvertInfo> mList) {
        this.context = context;
        this.list = mList;
    }

    /**
     * 没有广告时放的占位图keyID为"-1"，点击不跳转
     */
    @Override
    public void onPageClick(View view, int position) {
        AdvertInfo advertInfo = list.get(position);
        if ("-1".equals(advertInfo.getKeyID())) {
            return;
        }
        CommonUtils.advertJump(context, advertInfo);
    }
}
