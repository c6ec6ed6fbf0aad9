/*
 * Shows a two-column staggered grid of live rooms. The rooms are fetched page by page from
 * LiveDataManager.commonLiveList and are chosen by typeID and, when mark is "3", by search
 * keywords. onCreate reads the arguments, builds the views, and registers a watcher with
 * LiveDataManagerKit under a key built from mark and typeID. That watcher lets the audience play
 * screen opened by a tap read mList and ask for more pages. Refresh, load-more, visibility changes
 * and the watcher all set mPageIndex and call onPageLoad, and the mIsLoading flag keeps one
 * request in flight at a time. The response handler fills or appends mList, sets mPageCount and
 * drives the load state.
 */
package com.quataren.xiangtu.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.adapter.live.LiveListAdapter;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentxiaozhibo.LiveDataManagerKit;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveHandleDataWatcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveListFragment extends HHSoftUIBaseLoadFragment {
    /**
     * 1-based page to request next. Load-more and the watcher increment it before loading, refresh
     * and visibility reset it to 1, and a failed later page steps it back.
     */
    private int mPageIndex = 1;
    private int mPageSize = 16;
    /**
     * Size of the last page received, or mPageSize after a failed later page. canLoadMore allows
     * load-more only while it equals mPageSize, so a short or empty page ends paging.
     */
    private int mPageCount = 0;
    /**
     * Shared with the adapter and, through the watcher, with the play screen. It is created on the
     * first successful page 1 and afterwards only cleared and refilled in place, never reassigned,
     * so every holder keeps seeing the same object.
     */
    private List<LiveInfo> mList;
    private List<LiveInfo> mTempList;
    private LiveListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set before each request and cleared first thing in both the response and failure handlers.
     */
    private boolean mIsLoading = false;

    // 往房间直播缓冲池添加 查询列表数据 接口
    private HHSoftCallBack playCallBack;
    /**
     * Built in onCreate as "list_" + mark + "_" + typeID, so mark "1" with typeID "-2" gives
     * "list_1_-2". The same string registers the watcher and is sent to the play screen as its
     * "mark" extra.
     */
    private String videoSourceKey; // 上下滑动 key
    private String cityID = "0";
    private String isRecommend = "0";
    private String typeID = "0"; //查询type ID
    private String mark;
    private String keyWords = "";
    private int reqMark = 0; //  0 非搜索  1 搜索

    /**
     * Arguments are read back in onCreate, where a missing or empty typeID becomes "0".
     */
    public static LiveListFragment newInstance(String mark, String typeID) {
        Bundle args = new Bundle();
        args.putString("mark", mark);
        args.putString("typeID", typeID);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keywords are used only when mark is "3", which switches the request to search mode
     * (reqMark 1).
     */
    public static LiveListFragment newInstance(String mark, String typeID, String keywords) {
        Bundle args = new Bundle();
        args.putString("mark", mark);
        args.putString("typeID", typeID);
        args.putString("keywords", keywords);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays true until the first setUserVisibleHint call made while the host is
     * VideoListHomeActivity. Hints under any other host activity never change it.
     */
    private boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);  //每当fragment状态改变时都会调用此方法
        if (getActivity() instanceof VideoListHomeActivity) { //判断父控件的类型
            // The first call is skipped; loading starts from the LOADING state set in onCreate,
            // and later calls that make the page visible reload from page 1.
            if (isFirst) {  //懒加载
                isFirst = false;
            } else {
                // The mIsLoading check keeps mPageIndex from being reset while a later page is in
                // flight. Without it, that page's response would be handled as page 1 and would
                // replace the list.
                if (isVisibleToUser && !mIsLoading) {  //此处界面对用户可见，加载界面
                    mPageIndex = 1;
                    onPageLoad();
                }
            }
        }
    }

    @Override
    protected void onCreate() {
        if (getArguments() != null) {
            typeID = getArguments().getString("typeID");
            if (TextUtils.isEmpty(typeID)) {
                typeID = "0";
            }
            mark = getArguments().getString("mark");
            // Mark "3" selects search: reqMark becomes 1 and the keywords argument is used, with
            // null or empty keywords sent as "". Any other mark keeps reqMark 0 and the initial
            // empty keyword string.
            if ("3".equals(mark)) {
                reqMark = 1;
                keyWords = getArguments().getString("keywords");
                if (TextUtils.isEmpty(keyWords)) {
                    keyWords = "";
                }
            } else {
                reqMark = 0;
            }
        }
        topViewManager().topView().removeAllViews();
        initView();
        initValue();
        initLinstener();
        // Tapping the no-data view puts the page back into LOADING, the same state onCreate ends
        // with.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 获取视频播放数据资源
        videoSourceKey = "list_" + mark + "_" + typeID;
        // The watcher hands this fragment's list and adapter to LiveDataManagerKit under
        // videoSourceKey. getLiveList returns null until the first successful page 1 creates
        // mList.
        LiveDataManagerKit.getInstance().addDataWatcher(videoSourceKey, new ILiveHandleDataWatcher() {

            @Override
            public List<LiveInfo> getLiveList() {
                //把最终视频的数据展示交由数据管理者自由管理、提供
                return mList;
            }

            @Override
            public void notifyDataSetChanged() {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void loadNextPageData(HHSoftCallBack callBack) {
                // 此方法中，使用回调方式加载数据。数据获取完成后调用回调方法，使数据一直处于展示中
                if (mList != null && mList.size() == mPageIndex * mPageSize) {
                    // Kept so that the response handler can pass the new page's items back to the
                    // play screen.
                    playCallBack = callBack;
                    // 加载下一页数据
                    mPageIndex++;
                    onPageLoad();
                }
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 加载数据
     */
    @Override
    protected void onPageLoad() {
        // Calls made while a request is out are dropped, not queued.
        if (mIsLoading) {
            return;
        }
        // 加载中，不重复加载数据
        mIsLoading = true;
        Map<String, String> paraMap = UserInfoUtils.getLiveParaMap(getPageContext());
        final String USER_ID = paraMap.get(SharedPreferencesConstant.USER_ID);
        String lat = paraMap.get(SharedPreferencesConstant.LAT);
        String lng = paraMap.get(SharedPreferencesConstant.LNG);
        //-2 推荐    -1 同城     0 全部
        isRecommend = "-2".equals(typeID) ? "1" : "0";
        cityID = "-1".equals(typeID) ? paraMap.get(SharedPreferencesConstant.CITY_ID) : "0";

        // Page index and size are sent as strings, so page 2 of 16 goes as "2" and "16". The first
        // lambda handles any server answer and the second handles a failed call.
        LiveDataManager.commonLiveList(reqMark, USER_ID, keyWords, lat, lng, cityID, isRecommend, typeID, mPageIndex + "", mPageSize + "", (call, response) -> {
            mIsLoading = false;
            // Closes whichever indicator this request used, judged by mPageIndex: page 1 ends a
            // refresh and later pages end a load-more.
            if (1 != mPageIndex) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishRefresh();
            }
            // Code 100 carries a page of items. A null object is treated as an empty page, which
            // leaves mPageCount at 0 and stops load-more.
            if (100 == response.code) {
                mTempList = (List<LiveInfo>) response.object;
                mPageCount = mTempList != null ? mTempList.size() : 0;
                if (mTempList == null) {
                    mTempList = new ArrayList<LiveInfo>();
                }
                // Page 1 replaces the list contents in place. The adapter is built once, on the
                // first successful page 1, with this fragment's click listener.
                if (1 == mPageIndex) {
                    if (mList == null) {
                        mList = new ArrayList<LiveInfo>();
                    } else {
                        mList.clear();
                    }
                    mList.addAll(mTempList);
                    if (mAdapter == null) {
                        mAdapter = new LiveListAdapter(getPageContext(), mList, new OnItemClickListener());
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Later pages append, so mList grows by at most mPageSize per page, which is
                    // what the watcher's size check relies on.
                    mList.addAll(mTempList);
                    mAdapter.notifyDataSetChanged();
                }
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                mPageCount = 0;
                if (1 == mPageIndex && mList != null) {
                    mList.clear();
                    if (null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (1 == mPageIndex) {
                    // 当前显示的第一页数据为空，则显示无数据页面
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    // 显示吐司
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                }
            } else {
                // Any other code on a later page steps mPageIndex back and sets mPageCount to
                // mPageSize, so load-more stays allowed and retries the same page. For example, a
                // failed page 3 leaves mPageIndex at 2.
                mPageCount = 0;
                if (1 == mPageIndex) {
                    // 当前显示的第一页数据为空，则显示加载失败
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    // 显示吐司
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                    mPageIndex--;
                    mPageCount = mPageSize;
                }
            }
            // playCallBack is read but not cleared here, so it receives every later page that
            // returns code 100, including pages started by this fragment's own load-more.
            if (1 != mPageIndex) {
                // 查询数据接口请求成功后，触发callBack，在直播间中添加查询的数据。
                if (playCallBack != null && 100 == response.code) {
                    playCallBack.callBack(response.object);
                }
            }
        }, (call, e) -> {
            // Network failure on a later page steps mPageIndex back, so the next load-more asks
            // for the failed page again.
            mPageCount = 0;
            mIsLoading = false;
            if (1 != mPageIndex) {
                mRefreshLayout.finishLoadMore();
            } else {
                mRefreshLayout.finishRefresh();
            }
            // Unlike the response path, a failure never changes mList and never calls
            // playCallBack.
            if (1 == mPageIndex) {
                // 当前显示的第一页数据为空，则显示加载失败
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                // 显示吐司
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                mPageIndex--;
                mPageCount = mPageSize;
            }
        });
    }

    private void initView() {
        // The two views found here are used by every later step, so initView must run before
        // initValue and initLinstener.
        View view = View.inflate(getPageContext(), R.layout.live_activity_hot_list, null);
        mRefreshLayout = (SmartRefreshLayout) getViewByID(view, R.id.refreshLayout);
        mRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_live);
        containerView().addView(view);
    }

    private void initValue() {
        // Two columns stacked vertically; the scroll listener reads two first-visible positions to
        // match this span count.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initLinstener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //瀑布流布局加载item重叠的的处理
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // One slot per span, each filled with that span's first fully visible position.
                int[] into = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(into);
                // When scrolling stops with item 1 first fully visible in either column, span
                // assignments are recomputed so the grid lays its items out again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, and onPageLoad ignores it if a request is
                // already out.
                mPageIndex = 1;
                onPageLoad();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        // Load-more is not offered while the items do not fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                Log.i("chen", "canRefresh==" + content);
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                Log.i("chen", "canLoadMore==" + (mPageCount == mPageSize && !mIsLoading) + "==" + mPageCount + "==" + mIsLoading);
                return mPageCount == mPageSize && !mIsLoading;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.i("chen", "onLoadMore==");
                // The page number is advanced before the request, and the failure paths step it
                // back.
                mPageIndex++;
                onPageLoad();
            }
        });
    }

    /**
     * Opens the audience play screen at the tapped position, passing the same key the watcher was
     * registered under. CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen on
     * the back stack and clears the activities above it.
     */
    private class OnItemClickListener implements IAdapterViewClickListener {

        @Override
        public void adapterClickListener(int position, View view) {
            Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
            intent.putExtra("mark", videoSourceKey);
            intent.putExtra("position", position);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        @Override
        public void adapterClickListener(int position, int subPosition, View view) {

        }
    }
}
