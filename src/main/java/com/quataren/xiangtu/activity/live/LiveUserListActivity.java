/*
 * Lists the live broadcasts of the current user, one page of 16 at a time, fetched by the base
 * list activity through getListData. Row taps go nowhere. A click reported by the adapter's own
 * listener opens LiveUserGiftListActivity for that broadcast, passing its id as "liveBroadcastID".
 */
package com.quataren.xiangtu.activity.live;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LiveUserListAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class LiveUserListActivity extends HHSoftUIBaseListActivity<LiveInfo> {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.live_user_title));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		// The list view gets the app's background colour so rows stand apart from the area behind
		// them.
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack hhSoftCallBack) {
		// As in the gift list, the response object is passed on as is, and only a request failure
		// reports null.
		addRequestCallToMap("liveUserList",
				LiveDataManager.liveUserList(UserInfoUtils.getUserID(getPageContext()),getPageIndex()+"",getPageSize()+"", (call, response) -> hhSoftCallBack.callBack(response.object), (call, t) -> hhSoftCallBack.callBack(null)));
	}
	
	@Override
	protected BaseAdapter instanceAdapter(List<LiveInfo> list) {
		// The position from the adapter indexes getPageListData(), the list the base class keeps
		// for all loaded pages.
		return new LiveUserListAdapter(getPageContext(), list, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View view) {
				Intent intent = new Intent(getPageContext(),LiveUserGiftListActivity.class);
				intent.putExtra("liveBroadcastID",getPageListData().get(position).getLiveBroadcastID());
				startActivity(intent);
			}

			// The two-index click variant has no action on this screen.
			@Override
			public void adapterClickListener(int i, int i1, View view) {

			}
		});
	}
	
	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void itemClickListener(int position) {
	}

}
