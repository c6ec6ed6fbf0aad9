/*
 * Shows a paged list of gifts for one live broadcast, requested with the current user's id. The
 * base list activity calls getListData for each page and builds the adapter from each result.
 * Tapping a row does nothing.
 */
package com.quataren.xiangtu.activity.live;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LiveUserGiftListAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.List;

public class LiveUserGiftListActivity extends HHSoftUIBaseListActivity<LiveGiftInfo> {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.live_user_gift_title));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack hhSoftCallBack) {
		// Without a "liveBroadcastID" extra, or with an empty one, the request is sent with "0" as
		// the id.
		String liveBroadcastID=getIntent().getStringExtra("liveBroadcastID");
		if (TextUtils.isEmpty(liveBroadcastID)) {
			liveBroadcastID="0";
		}
		// Page index and page size (16) go to the server as strings. response.object is handed on
		// whatever the response code is, and only a network failure passes null.
		addRequestCallToMap("liveUserGiftList",
				LiveDataManager.liveUserGiftList(UserInfoUtils.getUserID(getPageContext()),liveBroadcastID,getPageIndex()+"",getPageSize()+"", (call, response) -> hhSoftCallBack.callBack(response.object), (call, t) -> hhSoftCallBack.callBack(null)));
	}
	
	@Override
	protected BaseAdapter instanceAdapter(List<LiveGiftInfo> list) {
		return new LiveUserGiftListAdapter(getPageContext(), list);
	}
	
	@Override
	protected int getPageSize() {
		return 16;
	}
	
	/**
	 * Left empty because gift rows have no detail screen.
	 */
	@Override
	protected void itemClickListener(int position) {
	}

}
