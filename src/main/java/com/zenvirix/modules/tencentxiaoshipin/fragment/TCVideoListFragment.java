/*
 * Shows a two-column staggered grid of videos, paged 16 at a time, whose source is picked by the
 * mark argument: a collect list, a keyword search, or a general list keyed by keyID (replaced by
 * the saved city ID for mark "2"). Pull-to-refresh, load-more, visibility changes, a location fix
 * and the video player all drive the same onPageLoad, guarded by mIsLoading. Its results converge
 * on handleRequestSuccess or handleRequestFailure, which update mList, mPageIndex and mPageCount.
 * The list is shared with the player through a watcher registered with VideoDataManagerKit under
 * videoSourceKey, so the player can read the list, refresh the grid and ask for the next page.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentxiaoshipin.VideoDataManagerKit;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaoshipin.adapter.TCVideoListAdapter;
import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 小视频列表
 */
public class TCVideoListFragment extends HHSoftUIBaseLoadFragment {
	/**
	 * Request code shared by the location-settings screen and the app-settings dialog;
	 * onActivityResult uses it to retry location after either returns.
	 */
	private static final int REQUEST_CODE_FOR_PERMISSION = 10;

	private SmartRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private TCVideoListAdapter mAdapter;
	private List<VideoInfo> mList;
	private List<VideoInfo> mTempList;
	/**
	 * mPageIndex is the 1-based page being or last loaded; mPageCount holds the size of the last
	 * returned page and is compared with mPageSize to decide whether load-more is allowed.
	 */
	private int mPageIndex = 1, mPageSize = 16, mPageCount = 0;
	/**
	 * Set while a request is in flight; onPageLoad drops calls while it is true, and both result
	 * handlers clear it.
	 */
	private boolean mIsLoading = false;
	private TencentLocationManager tencentLocationManager;
	private MyTencentLocationListener tencentLocationListener;

	/**
	 * Callback handed in by the video player through loadNextPageData; it receives the page data
	 * when a later page succeeds.
	 */
	private HHSoftCallBack videoPlayCallBack;
	private NestedScrollView presentNestedSrcollView;

	/**
	 * Defaults used only when no arguments bundle is set.
	 */
	private String mark = "0", keyID = "0";

	private String videoSourceKey;
	private boolean isFirstLocation = true;

	/**
	 * Builds a fragment whose arguments carry keyID and mark, which onCreate reads back.
	 */
	public static TCVideoListFragment newInstance(String keyID, String mark) {
		Bundle bundle = new Bundle();
		bundle.putString("keyID", keyID);
		bundle.putString("mark", mark);
		TCVideoListFragment fragment = new TCVideoListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Adds keywords, which onPageLoad reads only when mark is "8"; a null or empty value is sent
	 * as an empty search string.
	 */
	public static TCVideoListFragment newInstance(String keyID, String mark, String keywords) {
		Bundle bundle = new Bundle();
		bundle.putString("keyID", keyID);
		bundle.putString("mark", mark);
		bundle.putString("keywords", keywords);
		TCVideoListFragment fragment = new TCVideoListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Resets to page 1 and switches the load view to LOADING instead of calling onPageLoad
	 * directly.
	 */
	public void refresh() {
		this.mPageIndex = 1;
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private boolean isFirst = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloading on visibility applies only when hosted by VideoListHomeActivity.
		if (getActivity() instanceof VideoListHomeActivity) {
			// The first visibility call is skipped because onCreate already starts loading; every
			// later show reloads the list from page 1.
			if (isFirst) {
				isFirst = false;
			} else {
				// A reload is skipped while a request is in flight, so mPageIndex is not reset
				// under a running later-page request.
				if (isVisibleToUser && !mIsLoading) {
					mPageIndex = 1;
					onPageLoad();
				}
			}
		}

	}

	@Override
	protected void onCreate() {
		if (getArguments() != null) {
			this.mark = getArguments().getString("mark");
			this.keyID = getArguments().getString("keyID");
		}
		topViewManager().topView().removeAllViews();
		// initView must run first, since initValue and initLinstener use the views it looks up.
		initView();
		initValue();
		initLinstener();

		// Tapping the no-data view puts the loader back into LOADING to retry.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});

		// Key shared with the player; for example mark "3" and keyID "12" give "list_3_12".
		videoSourceKey = "list_" + mark + "_" + keyID;

		// Registers a watcher so the player opened by OnItemClickListener can read mList, refresh
		// the grid and request more pages under the same key.
		VideoDataManagerKit.getInstance().addDataWatcher(videoSourceKey, new IHandleDataWatcher() {
			@Override
			public List<VideoInfo> getVideoList() {
				return mList;
			}

			@Override
			public void notifyDataSetChanged() {
				Log.i("chen", "notifyDataSetChanged==");
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void loadNextPageData(HHSoftCallBack videoPlayCallBack) {
				// The next page is fetched only when every loaded page was full: with mPageIndex 2
				// and 32 items it moves to page 3, while 25 items means nothing happens. The
				// callback is stored before loading so handleRequestSuccess can hand the new page
				// back.
				if (mList != null && mList.size() == mPageIndex * 16) {
					TCVideoListFragment.this.videoPlayCallBack = videoPlayCallBack;
					mPageIndex++;
					onPageLoad();
				}
			}
		});
		registerEvent();
		// The first load starts only after the watcher is registered.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFirst = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEvent();
		// The manager exists only once requestLocation has run, so updates are removed only in
		// that case.
		if (tencentLocationManager != null) {
			tencentLocationManager.removeUpdates(tencentLocationListener);
		}
	}

	@Override
	protected void onPageLoad() {
		// Calls arriving while a request is in flight are dropped, not queued.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		String userID = UserInfoUtils.getUserID(getPageContext());
		// Mark "7" loads through videoCollectList and mark "8" through videoSearchList; every
		// other mark uses videoList with keyID.
		if ("7".equals(mark)) {
			VideoDataManager.videoCollectList(userID, mPageIndex, (call, response) -> handleRequestSuccess(
					response), (call, error) -> handleRequestFailure());
		} else if ("8".equals(mark)) {
			String keywords = getArguments().getString("keywords");
			VideoDataManager.videoSearchList(userID, TextUtils.isEmpty(keywords) ? "" : keywords, mPageIndex, (
					call, response) -> handleRequestSuccess(response), (call, error) -> handleRequestFailure());
		} else {
			if ("2".equals(mark)) {
				// For mark "2" keyID is reread from the stored city ID on every load, so a changed
				// city applies to the next request.
				this.keyID = UserInfoUtils.getCityID(getPageContext());
			}
			VideoDataManager.videoList(userID, keyID, mark, mPageIndex, (call, response) -> handleRequestSuccess(
					response), (call, error) -> handleRequestFailure());
		}
	}

	private void changeLoadUI(int code) {
		// Only these two hosts swap views: the grid is shown first, then for page 1 with any code
		// but 100 (failure passes -1) the loader is set to SUCCESS and the nested-scroll
		// placeholder replaces the grid.
		if (getActivity() instanceof FriendInfoActivity || getActivity() instanceof UserCoachDetailsActivity) {
			this.presentNestedSrcollView.setVisibility(View.GONE);
			this.mRefreshLayout.setVisibility(View.VISIBLE);
			if (1 == mPageIndex && 100 != code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				this.mRefreshLayout.setVisibility(View.GONE);
				this.presentNestedSrcollView.setVisibility(View.VISIBLE);
			}
		}

	}

	private void handleRequestSuccess(HHSoftBaseResponse result) {
		mIsLoading = false;
		// Closes whichever animation matches the request: load-more for later pages, refresh for
		// page 1.
		if (1 != mPageIndex) {
			mRefreshLayout.finishLoadMore();
		} else {
			mRefreshLayout.finishRefresh();
		}
		if (100 == result.code) {
			mTempList = (List<VideoInfo>) result.object;
			// The returned page size drives canLoadMore: 16 items keep load-more open, 9 close it.
			mPageCount = (null != mTempList) ? mTempList.size() : 0;
			// Page 1 empties and refills mList once it exists and creates the adapter on the first
			// successful page 1; later pages append.
			if (1 == mPageIndex) {
				if (null == mList) {
					mList = new ArrayList<>();
				} else {
					mList.clear();
				}
				mList.addAll(mTempList);
				if (null == mAdapter) {
					mAdapter = new TCVideoListAdapter(getPageContext(), mList, new OnItemClickListener());
					mRecyclerView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			} else {
				mList.addAll(mTempList);
				mAdapter.notifyDataSetChanged();
			}
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		} else if (101 == result.code) {
			// Code 101 means no data: the list is emptied only for the first page; a later page
			// keeps the items already shown.
			mPageCount = 0;
			if (1 == mPageIndex && null != mList) {
				mList.clear();
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}
			}
			if (1 == mPageIndex) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string
						.zenvirix_load_state_no_more_data);
			}
		} else {
			// Any other code counts as a failure; on a later page mPageIndex stays as is and only
			// a toast is shown.
			mPageCount = 0;
			if (1 == mPageIndex) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			}
		}
		// Only a later-page success reaches the player's callback, with the raw page list.
		if (1 != mPageIndex) {
			if (null != videoPlayCallBack) {
				if (100 == result.code) {
					videoPlayCallBack.callBack(result.object);
				}
			}
		}
		// Must run after the load-state changes above, because for the two special hosts it
		// overrides a page-1 NODATA or FAILED state with SUCCESS.
		changeLoadUI(result.code);
	}

	private void handleRequestFailure() {
		// Only page 1 clears mPageCount; a failed later page keeps the previous size so load-more
		// stays available for a retry.
		if (1 == mPageIndex) {
			mPageCount = 0;
		}
		mIsLoading = false;
		if (1 != mPageIndex) {
			mRefreshLayout.finishLoadMore();
		} else {
			mRefreshLayout.finishRefresh();
		}
		if (1 == mPageIndex) {
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		} else {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
		}
		changeLoadUI(-1);
		// Undoes the increment from onLoadMore or loadNextPageData, so a failed page 3 sets
		// mPageIndex back to 2 and the next load-more asks for page 3 again. It runs after
		// changeLoadUI, since decrementing first would make a failed page 2 look like page 1
		// there.
		if (1 != mPageIndex) {
			mPageIndex--;
		}
	}

	/**
	 * Linear search of mList by video ID; returns null for an empty list or no match, and videoID
	 * must not be null.
	 */
	private VideoInfo findVideoInfo(String videoID) {
		if (null != mList && mList.size() > 0) {
			for (VideoInfo videoInfo : mList) {
				if (videoID.equals(videoInfo.getVideoID())) {
					return videoInfo;
				}
			}
		}
		return null;
	}

	// ============================locationPermissions=====================start

	private boolean hasPermission() {
		return checkPermission(PermissionsConstant.PERMISSIONS_LOCATION);
	}

	private void requestPermission() {
		requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
	}

	/**
	 * Returning from the system location settings lands in onActivityResult with
	 * REQUEST_CODE_FOR_PERMISSION.
	 */
	private void showLocationServiceDialog() {// 弹出提示服务
		HHSoftDialog.Builder builder = new HHSoftDialog.Builder(getPageContext());
		builder.title(R.string.tip).content(getString(R.string.tmap_location_error)).positiveColorRes(R.color
				.main_base_color).positiveText(R.string.sure).canceledOnTouchOutside(false).onAny((dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {// 去设置
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_FOR_PERMISSION);
			}
		}).show();
	}

	@Override
	protected void permissionsDenied(List<String> perms) {
		super.permissionsDenied(perms);
		Log.i("chen", "permissionsDenied==");
		// The app-settings dialog uses the same request code, so returning from it also rechecks
		// permission in onActivityResult.
		new AppSettingsDialog.Builder(this).setTitle(R.string.please_open_location).setRationale(getString(R.string
				.please_open_location)).setRequestCode(REQUEST_CODE_FOR_PERMISSION).build().show();
	}

	@Override
	protected void permissionsGranted() {
		super.permissionsGranted();
		Log.i("chen", "permissionsGranted==");
		// Location is requested only if the location permissions are now held.
		if (hasPermission()) {
			requestLocation();
		}
	}

	private void requestLocation() {
		tencentLocationListener = new MyTencentLocationListener();
		tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
		// A single fresh fix is requested on the current thread's looper, so the listener runs on
		// the calling thread.
		tencentLocationManager.requestSingleFreshLocation(null, tencentLocationListener, Looper.myLooper());
	}

	private class MyTencentLocationListener implements TencentLocationListener {
		@Override
		public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
			// Updates are removed on the first callback, whether or not the fix succeeded.
			tencentLocationManager.removeUpdates(tencentLocationListener);
			if (error == TencentLocation.ERROR_OK) {
				Log.i("chen", "onLocationChanged==" + tencentLocation.getLatitude() + "==" + tencentLocation
						.getLongitude());
				// Coordinates are stored as decimal strings before page 1 reloads, so the request
				// runs after the location is saved.
				UserInfoUtils.saveLocationInfo(getPageContext(), tencentLocation.getLatitude() + "", tencentLocation
						.getLongitude() + "");
				mPageIndex = 1;
				onPageLoad();
			} else {
				showLocationServiceDialog();
			}
		}

		@Override
		public void onStatusUpdate(String s, int i, String s1) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("chen", "onActivityResult==" + resultCode + "==" + requestCode);
		// Returning from either settings screen retries location only if permission is now held;
		// otherwise nothing happens.
		if (REQUEST_CODE_FOR_PERMISSION == requestCode) {
			if (hasPermission()) {// 授权成功
				requestLocation();
			}
		}
	}

	// ==================assist methods==============start
	private void initView() {
		// The layout holds the refresh layout with the grid plus a separate nested-scroll
		// placeholder that changeLoadUI toggles.
		View view = View.inflate(getPageContext(), R.layout.video_fragment_item_list, null);
		mRefreshLayout = (SmartRefreshLayout) getViewByID(view, R.id.refreshLayout);
		mRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_live);
		presentNestedSrcollView = (NestedScrollView) getViewByID(view, R.id.nsv_present_nodate);
		containerView().addView(view);
	}

	private void initValue() {
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
				.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// 滚动停止时重新分配瀑布流的列
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				int[] first = null;
				// Passing null lets the layout manager allocate one entry per span, so indices 0
				// and 1 match the two columns.
				first = layoutManager.findFirstCompletelyVisibleItemPositions(first);
				int firstVisibleItems = first[0], secondVisibleItems = first[1];
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// When scrolling stops with item 1 fully visible at the top of either column,
					// the layout manager recomputes which column each item sits in.
					if (firstVisibleItems == 1 || secondVisibleItems == 1) {
						layoutManager.invalidateSpanAssignments();
					}
				}
			}
		});
	}

	private void initLinstener() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// A refresh always restarts from page 1; handleRequestSuccess then replaces the
				// contents of mList.
				mPageIndex = 1;
				onPageLoad();
			}
		});
		mRefreshLayout.setEnableLoadMore(true);
		// A list shorter than the screen never triggers load-more.
		mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
		mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
			@Override
			public boolean canRefresh(View v) {
				Log.i("chen", "canRefresh==" + v);
				// Always false, so this decider never reports the content as ready for
				// pull-to-refresh.
				return false;
			}

			@Override
			public boolean canLoadMore(View v) {
				Log.i("chen", "canLoadMore==" + (mPageCount == mPageSize && !mIsLoading) + "==" + mPageCount + "==" +
						mIsLoading);
				// Load-more is allowed only after a full page of mPageSize items and while no
				// request is in flight; a short page or a failure, other than a network error on a
				// later page, sets mPageCount below 16 and disables it.
				return mPageCount == mPageSize && !mIsLoading;
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				Log.i("chen", "onLoadMore==");
				// The page index advances before the request; handleRequestFailure steps it back
				// if the request fails.
				mPageIndex++;
				onPageLoad();
			}
		});
	}

	private void registerEvent() {

	}

	private void unregisterEvent() {

	}

	// ==================adapter==============start

	private class OnItemClickListener implements IAdapterViewClickListener {
		@Override
		public void adapterClickListener(int position, View v) {
			Log.i("chen", "adapterClickListener==" + position + "==" + mark);
			// Marks "5" and "6" set isUserInfo for the player.
			boolean isUserInfo = "5".equals(mark) || "6".equals(mark);
			Intent intent = new Intent(getPageContext(), TVideoPlayerActivity.class);
			// The player gets videoSourceKey under the "mark" extra, matching the watcher key
			// registered in onCreate, plus the tapped position in mList.
			intent.putExtra("mark", videoSourceKey);
			intent.putExtra("position", position);
			intent.putExtra("isUserInfo", isUserInfo);
			startActivity(intent);
			Log.i("chen", "adapterClickListener==" + position + "==" + mark);
		}

		@Override
		public void adapterClickListener(int position, int subPosition, View v) {
		}
	}

}
