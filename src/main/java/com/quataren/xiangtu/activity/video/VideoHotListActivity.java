/*
 * Shows a paged list of hot videos, laid out two per row, under a bold gradient title. The base
 * list activity calls getListData to fetch each page and instanceAdapter to build the adapter from
 * the loaded list. getPageSize sets how many items each page holds.
 */
package com.quataren.xiangtu.activity.video;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.modules.tencentxiaoshipin.adapter.TCVideoListAdapterBackup;

import java.util.List;

/**
 * 类描述：热门视频列表
 */
public class VideoHotListActivity extends HHSoftUIBaseListActivity<VideoInfo> {

	/**
	 * Row-grouping adapter that wraps the video item adapter; it is rebuilt each time
	 * instanceAdapter runs.
	 */
	private HHMultiItemRowListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				getString(R.string.index_hot_video));
		topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));
		// Starts in the loading state so the first page request is made without user action.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// The request is registered under a fixed key, and the user ID and current page index go
		// to the server with it.
		addRequestCallToMap("videoHotList", VideoDataManager.videoHotList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(),
				(call, response) -> {
			// Passes the response object on as the page's data list.
			callBack.callBack(response.object);
		}, (call, e) -> {
			// On a network failure the base class gets null instead of a list.
			callBack.callBack(null);
		}));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<VideoInfo> list) {
		TCVideoListAdapterBackup tcVideoListAdapter = new TCVideoListAdapterBackup(getPageContext(), list);
		// The arguments are 2 items per row and a 10dp spacing converted to pixels, so 16 items
		// fill 8 rows. The click listener is empty, as itemClickListener is.
		mAdapter = new HHMultiItemRowListAdapter(getPageContext(), tcVideoListAdapter,
                2, HHSoftDensityUtils.dip2px(getPageContext(),10), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		return mAdapter;
	}


	@Override
	protected int getPageSize() {
		// Used together with getPageIndex for paging.
		return 16;
	}
}
