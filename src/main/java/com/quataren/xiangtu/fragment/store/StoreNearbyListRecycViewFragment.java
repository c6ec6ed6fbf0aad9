/*
 * Shows a list of nearby stores from the store list service, with pull-to-refresh and load-more
 * paging handled by a SmartRefreshLayout. onCreate must run initView before initLinstener, because
 * the listeners are attached to the refresh layout that initView finds. Refresh, filter and
 * load-more all set mPageIndex and then call onPageLoad. onPageLoad either replaces mList (page 1)
 * or appends to it (later pages), and the adapter shares that list. Tapping a store opens its
 * details, passing on the mark and moduleID arguments given to newInstance.
 */
package com.quataren.xiangtu.fragment.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.adapter.store.StoreNearbyListRecycleViewAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StoreNearbyListRecycViewFragment extends HHSoftUIBaseLoadFragment {

	private SmartRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private StoreNearbyListRecycleViewAdapter mAdapter;
	/**
	 * mTempList holds the last page received; mList is the list the adapter shows.
	 */
	private List<StoreListInfo> mTempList, mList;
	/**
	 * mPageCount is the size of the last page received. A count equal to mPageSize (15) means more
	 * pages may follow.
	 */
	private int mPageIndex = 1, mPageSize = 15, mPageCount = 0;
	/**
	 * While true, further calls to onPageLoad are dropped, so a refresh and a load-more cannot
	 * overlap.
	 */
	private boolean mIsLoading = false;
	private String distance = "0", sortMark = "0";

	public static StoreNearbyListRecycViewFragment newInstance(String mark,String moduleID) {
		Bundle args = new Bundle();
		args.putString("mark", mark);
		args.putString("moduleID", moduleID);
		StoreNearbyListRecycViewFragment fragment = new StoreNearbyListRecycViewFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Call this only after onCreate, since mRefreshLayout is set in initView. autoRefresh then
	 * runs the refresh listener, which reloads page 1 with the new distance and sort.
	 */
	public void filter(String distance, String sortMark) {
		this.distance = distance;
		this.sortMark = sortMark;
		this.mPageIndex = 1;
		mRefreshLayout.autoRefresh();
	}

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		initView();
		initValue();
		initLinstener();
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		if (mIsLoading)
			return;
		mIsLoading = true;
		// Longitude is passed before latitude. The page index and page size go as strings.
		addRequestCallToMap("storeList", StoreDataManager.storeList(distance, sortMark,
				getArguments().getString("moduleID"), UserInfoUtils.getLng(getPageContext()), UserInfoUtils.getLat(getPageContext()), "0", mPageIndex + "", mPageSize + "", "", (call, response) -> {
					mIsLoading = false;
					// The page number decides which animation to end: page 1 came from a refresh,
					// and later pages came from load-more.
					if (1 != mPageIndex) {
						mRefreshLayout.finishLoadMore();
					} else {
						mRefreshLayout.finishRefresh();
					}

					if (100 == response.code) {
						mTempList = (List<StoreListInfo>) response.object;
						// For example, a full page of 15 stores keeps load-more available, while a
						// page of 9 ends it.
						mPageCount = mTempList != null ? mTempList.size() : 0;
						if (1 == mPageIndex) {
							if (mList == null)
								mList = new ArrayList<>();
							else
								mList.clear();
							mList.addAll(mTempList);
							if (mAdapter == null) {
								// The adapter holds mList itself, so later pages only need
								// notifyDataSetChanged after appending.
								mAdapter = new StoreNearbyListRecycleViewAdapter(getPageContext(), mList, new OnItemClickListener());
								mRecyclerView.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
						} else {
							mList.addAll(mTempList);
							mAdapter.notifyDataSetChanged();
						}
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if (101 == response.code) {
						// Code 101 means no records. Setting mPageCount to 0 stops canLoadMore
						// from allowing more pages.
						mPageCount = 0;
						// only the first page replaces the list; later pages keep what is already shown
						if (1 == mPageIndex && mList != null) {
							mList.clear();
							if (mAdapter != null)
								mAdapter.notifyDataSetChanged();
						}
						if (1 == mPageIndex) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							// An empty later page shows a toast and leaves the loaded stores in
							// place.
							HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
						}
					} else {
						// Any other code is a failure. The loading view shows it on page 1; later
						// pages show a network-error toast.
						mPageCount = 0;
						if (1 == mPageIndex) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
						}
					}
				}, (call, e) -> {
					mPageCount = 0;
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
				}));
	}

	private void initView() {
		View inflate = View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview, null);
		containerView().addView(inflate);
		mRefreshLayout = (SmartRefreshLayout) getViewByID(inflate, R.id.refresh_layout);
		mRecyclerView = (RecyclerView) getViewByID(inflate, R.id.rv_appointment_course);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getPageContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	private void initValue() {

	}

	private void initLinstener() {
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				mPageIndex = 1;
				onPageLoad();
			}
		});
		mRefreshLayout.setEnableLoadMore(true);
		// When the stores do not fill the screen, load-more stays off.
		mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
		mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
			@Override
			public boolean canLoadMore(View content) {
				// Load-more is allowed only after a full page and while no request is running.
				if (mPageCount == mPageSize && !mIsLoading) {
					return true;
				}
				return false;
			}

			@Override
			public boolean canRefresh(View content) {
				return false;
			}
		});
		mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
			// The page number goes up before the request, and onPageLoad reads it to decide
			// whether to append.
			mPageIndex++;
			onPageLoad();
		});
	}

	private class OnItemClickListener implements IAdapterViewClickListener {
		@Override
		public void adapterClickListener(int pos, View v) {
			Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
			intent.putExtra("mark", getArguments().getString("mark"));
			// pos indexes mList, the same list the adapter displays.
			intent.putExtra("storeID", mList.get(pos).getStoreID());
			intent.putExtra("moduleID", getArguments().getString("moduleID"));
			startActivity(intent);
		}

		@Override
		public void adapterClickListener(int firstPos, int secondPos, View v) {

		}
	}
}
