/*
 * Handles a tap on a banner page by handing the stored context, the tapped position and the image
 * list to ImageUtils.lookBigImage.
 */
package com.quataren.xiangtu.activity.circle;

import android.content.Context;
import android.view.View;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.imp.IImageBrower;

import java.util.ArrayList;

/**
 * 
  *  点击查看大图
 */
class CircleCultureInfoBannerClickListener implements BannerView.BannerPageClickListener {

	private ArrayList<? extends IImageBrower> list;
	private Context context;

	public CircleCultureInfoBannerClickListener(Context context, ArrayList<? extends IImageBrower> list) {
		super();
		// The list is kept by reference, so changes the caller makes to it later are seen on the
		// next click.
		this.list = list;
		this.context = context;
	}

	@Override
	public void onPageClick(View view, int position) {
		ImageUtils.lookBigImage(context, position, list);
	}

}
