/*
 * Shows one user's activities, with the user id taken from the fragment arguments, as a paged
 * single-column list inside a SmartRefreshLayout, or an empty-state scroll view in its place.
 * onPageLoad sends the request for the current page, and exactly one of handleRequestSuccess or
 * handleRequestFailure ends it. Each handler stops the refresh or load-more animation, replaces
 * the list on page 1 or appends to it on later pages, sets the load state, and lastly calls
 * changeLoadUI to choose between the list and the empty view. mPageIndex, mPageCount and
 * mIsLoading are shared by these methods and by the scroll decider that permits load-more.
 */
package com.quataren.xiangtu.fragment.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.function.ActivityCoachPageListAdapter;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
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

/**
 * 功能:教练主页活动列表
 */
public class ActivityCoachPageFragment extends HHSoftUIBaseLoadFragment {
	private SmartRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	/**
	 * Empty-state view that is always shown opposite mRefreshLayout: when one is VISIBLE the other
	 * is GONE.
	 */
	private NestedScrollView presentNestedSrcollView;

	/**
	 * Backing list that the adapter is built on, so later pages are cleared or appended in place
	 * and the list is never reassigned.
	 */
	List<ActivityDetailsInfo> activityList;
	/**
	 * Holds only the most recent page returned by the server.
	 */
	List<ActivityDetailsInfo> tempActivityList;
	private ActivityCoachPageListAdapter mAdapter;

	// 分页数
	private int mPageIndex = 1, mPageSize = 15, mPageCount = 0;
	/**
	 * Set in onPageLoad and cleared by both handlers, so a second request cannot start while one
	 * is in flight.
	 */
	private boolean mIsLoading = false;

	private String puserID="0";

	/**
	 * Stores the id under "puserID", the key onCreate reads back, so the fragment must be created
	 * here for getArguments to be non-null.
	 */
	public static ActivityCoachPageFragment newInstance(String puserID) {
		Bundle bundle = new Bundle();
		bundle.putString("puserID",puserID);
		ActivityCoachPageFragment activityCoachPageFragment = new ActivityCoachPageFragment();
		activityCoachPageFragment.setArguments(bundle);
		return activityCoachPageFragment;
	}


	/**
	 * Goes back to the first page, so the next response replaces the list instead of appending to
	 * it.
	 */
	public void refresh(){
		mPageIndex = 1;
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private HHSoftCallBack videoPlayCallBack;
	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		puserID = getArguments().getString("puserID");
		initView();
		initLinstener();
		activityList = new ArrayList<>();

		// In the no-data state, a tap shows the empty scroll view instead of reloading.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//没数据时点击显示空数据页面
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				mRefreshLayout.setVisibility(View.GONE);
				presentNestedSrcollView.setVisibility(View.VISIBLE);

			}
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview_coach_page, null);
		mRefreshLayout = getViewByID(view,R.id.refresh_layout);
		mRecyclerView = getViewByID(view, R.id.rv_appointment_course);
		presentNestedSrcollView = getViewByID(view, R.id.nsv_present_nodate);
		//组件适配
		GridLayoutManager gridlayoutManager = new GridLayoutManager(getPageContext(), 1);
		mRecyclerView.setLayoutManager(gridlayoutManager);
		containerView().addView(view);
	}
	/**
	 * 初始化监听
	 */
	private void initLinstener() {
		//下拉刷新
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				mPageIndex = 1;
				onPageLoad();
			}
		});
		//上拉加载更多
		mRefreshLayout.setEnableLoadMore(true);
		//禁止一页不满全加载
		mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
		//禁止下拉刷新，仅在整页数据且未加载时允许加载更多
		mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
			@Override
			public boolean canRefresh(View content) {
				// Always false, so pull-to-refresh never starts even though a refresh listener is
				// set.
				return false;
			}

			@Override
			public boolean canLoadMore(View content) {
				// More is loaded only after a full page, for example when the last response had 15
				// of 15 items; a page of 9 items is treated as the end.
				return mPageCount == mPageSize && !mIsLoading;
			}
		});

		//分页加载更多
		mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
			// The page index goes up before the request, so the handlers see a value other than 1
			// and treat the result as load-more.
			mPageIndex++;
			onPageLoad();
		});
	}

	@Override
	protected void onPageLoad() {
		if (mIsLoading) return;
		mIsLoading = true;
		//查询活动列表
		addRequestCallToMap("activitylist", ActivityDataManager.activitylist(""+mPageIndex,
				""+mPageSize,  "0","1",puserID,"2",(call, response) -> {
					handleRequestSuccess(response);

				}, (call, e) -> {
					handleRequestFailure();

				}));
	}

	/**
	 * The list is shown first. On page 1 inside FriendInfoActivity or UserCoachDetailsActivity,
	 * any code other than 100 (including -1 from a failure) is overridden: the state is forced to
	 * SUCCESS and the empty view is shown.
	 */
	private void changeLoadUI(int code){
		presentNestedSrcollView.setVisibility(View.GONE);
		mRefreshLayout.setVisibility(View.VISIBLE);

		if ((getActivity() instanceof FriendInfoActivity
				||getActivity() instanceof UserCoachDetailsActivity)
				&&1==mPageIndex&&code!=100){

			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			mRefreshLayout.setVisibility(View.GONE);
			presentNestedSrcollView.setVisibility(View.VISIBLE);
		}		
	}




	/**
	 * 列表请求成功时调用的方法
	 *
	 * @param response 服务器返回的json字段解析得到的对象
	 */
	private void handleRequestSuccess(HHSoftBaseResponse response) {
		mIsLoading = false;
		//隐藏空数据页面并结束刷新或加载
		presentNestedSrcollView.setVisibility(View.GONE);
		// Page 1 comes from refresh, so it ends the refresh animation; any other page ends
		// load-more.
		if (1 != mPageIndex) {
			mRefreshLayout.finishLoadMore();
		} else {
			mRefreshLayout.finishRefresh();
		}

		if (100 == response.code) {
			tempActivityList = (List<ActivityDetailsInfo>) response.object;
			// This count feeds canLoadMore; a null page counts as 0.
			mPageCount = null != tempActivityList ? tempActivityList.size() : 0;
			if (1 == mPageIndex) {
				if (null == activityList) {
					activityList = new ArrayList<>();
				} else {
					activityList.clear();
				}
				activityList.addAll(tempActivityList);
				// The adapter is created the first time page 1 succeeds and stays bound to
				// activityList from then on.
				if (null == mAdapter) {
					mAdapter = new ActivityCoachPageListAdapter(getPageContext(), activityList, new OnItemClickListener());
					mRecyclerView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			} else {
				activityList.addAll(tempActivityList);
				mAdapter.notifyDataSetChanged();
			}
			//刷新状态切换
			loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
		} else if (101 == response.code) {
			// 101 is treated as no results: load-more stops, and page 1 shows the no-data state.
			mPageCount = 0;
			if (activityList != null && 1 == mPageIndex) {
				activityList.clear();
			}
			if (1 == mPageIndex) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
			}
		} else {
			// Any other code is treated as an error.
			mPageCount = 0;
			if (1 == mPageIndex) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
			}
		}


		// Only pages after the first that succeeded are passed to the callback.
		if (1 != mPageIndex) {
			if (null != videoPlayCallBack && 100 == response.code) {
				videoPlayCallBack.callBack(response.object);
			}
		}
		// Runs after the state is set, so it can replace a FAILED or NODATA state with the empty
		// view.
		changeLoadUI(response.code);
	}

	/**
	 * 列表请求失败时调用的方法
	 */
	private void handleRequestFailure() {
		// A count of zero makes canLoadMore false until a full page arrives again.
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
		changeLoadUI(-1);

	}


	/**
	 * position indexes activityList, and the item's activity id is passed to the details screen.
	 */
	private class OnItemClickListener implements IAdapterViewClickListener {
		@Override
		public void adapterClickListener(int position, View v) {
			Intent intent = new Intent(getPageContext(), ActivityDetailsActivity.class);
			intent.putExtra("activityID", activityList.get(position).getActivityID());
			startActivity(intent);
		}

		@Override
		public void adapterClickListener(int position, int childPosition, View v) {
		}
	}
}
