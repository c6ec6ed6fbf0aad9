/*
 * Factory asked for a fresh BannerViewHolder for every page created.
 */
package com.zenvirix.customview.banner.holder;

/**
 * 为轮播图的每一页创建一个新的BannerViewHolder
 */
public interface BannerHolderCreator {

    BannerViewHolder createViewHolder();
}
