/*
 * Page contract: createView builds the view, and onBind fills it for one position.
 */
package com.zenvirix.customview.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每一页的视图：createView创建页面，onBind在同一个实例上绑定数据
 */
public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
