/*
 * Loads live rooms into a two-column staggered grid with pull-to-refresh and load-more, using a
 * page counter kept in this activity. The refresh listener resets mPageIndex to 1 and the
 * load-more listener increments it, then both call onPageLoad, which sends one request at a time
 * using the user ID, latitude and longitude from UserInfoUtils. Results on page 1 replace the
 * shared mList and create the adapter on first use; later pages append to mList. Empty or failed
 * later pages show a toast and step mPageIndex back, while an empty or failed first page switches
 * the whole screen to the no-data or failed state.
 */
package com.quataren.xiangtu.activity.live;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LiveListAdapter;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门推荐直播列表
 */
public class LiveHotListActivity extends HHSoftUIBaseLoadActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LiveListAdapter mAdapter;
    /**
     * mList is the list handed to the adapter and lives across reloads; mTempList only holds the
     * most recent page from the server.
     */
    private List<LiveInfo> mList, mTempList;
    /**
     * Pages are 1-based: page 1 means replace, anything higher means append.
     */
    private int mPageIndex = 1;
    private int mPageSize = 16;
    /**
     * Set while a request is in flight and cleared in both the success and error callbacks.
     */
    private boolean mIsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题栏
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.index_hot_recommend));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initView();
        // 设置点击事件
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, (View v) -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Loads page mPageIndex of live rooms near the user. Page 1 replaces the list and later pages
     * append to it; the refresh and load-more listeners set mPageIndex before calling here, and a
     * later page that brings nothing steps it back.
     */
    @Override
    protected void onPageLoad() {
        // A second refresh or load-more that arrives while a request is running is ignored rather
        // than queued.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        Map<String, String> paramsMap = UserInfoUtils.getLiveParaMap(getPageContext());
        // The three fixed "0", "1", "0" arguments are sent as-is on every page.
        addRequestCallToMap("liveList", LiveDataManager.liveList(paramsMap.get(SharedPreferencesConstant.USER_ID), paramsMap.get(SharedPreferencesConstant.LAT),
                paramsMap.get(SharedPreferencesConstant.LNG), "0", "1", "0", mPageIndex + "", mPageSize + "", (call, response) -> {
                    // Clearing the flag and finishing both refresh and load-more indicators
                    // happens first, whatever the result code, so the spinners never stay on.
                    mIsLoading = false;
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    if (100 == response.code) {
                        mTempList = (List<LiveInfo>) response.object;
                        // mList is cleared and refilled instead of being replaced, because the
                        // adapter was built with this same list instance and would keep showing
                        // the old one otherwise.
                        if (1 == mPageIndex) {
                            if (null == mList) {
                                mList = new ArrayList<>();
                            } else {
                                mList.clear();
                            }
                            mList.addAll(mTempList);
                            // The adapter is created on the first successful page-1 load; later
                            // reloads only notify it.
                            if (null == mAdapter) {
                                mAdapter = new LiveListAdapter(getPageContext(), mList, new OnItemClickListener());
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Appending relies on mList and mAdapter already existing from an
                            // earlier page-1 success.
                            mList.addAll(mTempList);
                            mAdapter.notifyDataSetChanged();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        if (1 == mPageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                            // Stepping the counter back means the next load-more asks for the same
                            // page again; for example, a 101 on page 3 leaves mPageIndex at 2, and
                            // the next pull-up requests page 3.
                            mPageIndex--;
                        }
                    } else {
                        if (1 == mPageIndex) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        } else {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                            mPageIndex--;
                        }
                    }
                }, (call, error) -> {
                    mIsLoading = false;
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Network errors follow the same rule as non-100 codes: full-screen FAILED on
                    // page 1, toast and step back otherwise.
                    if (1 == mPageIndex) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                        mPageIndex--;
                    }
                }));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.live_activity_hot_list, null);
        mRefreshLayout = getViewByID(view, R.id.refreshLayout);
        mRecyclerView = getViewByID(view, R.id.rv_live);
        containerView().addView(view);
        // Two vertical columns of varying item height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull to refresh reloads page 1; reaching the end of the list asks for the next page.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            onPageLoad();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // mPageIndex is raised before onPageLoad, which reads it when building the request.
            mPageIndex++;
            onPageLoad();
        });
    }

    private class OnItemClickListener implements IAdapterViewClickListener {

        @Override
        public void adapterClickListener(int val, View view) {
        }

        @Override
        public void adapterClickListener(int position, int subPosition, View view) {

        }
    }
}
