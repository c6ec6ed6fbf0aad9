/*
 * Gives the banner a new CommonBannerAdvertViewHolder each time a holder is requested. The main
 * page builds it and passes it to setPages together with the advert list.
 */
package com.quataren.xiangtu.activity.function;

import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;

class CommonBannerAdvertHolderCreator implements BannerHolderCreator {
    final ActivityMainPageActivity mainPageActivity;

    CommonBannerAdvertHolderCreator(ActivityMainPageActivity activity) {
        mainPageActivity = activity;
    }

    @Override
    public BannerViewHolder createViewHolder() {
        return new CommonBannerAdvertViewHolder();
    }
}
