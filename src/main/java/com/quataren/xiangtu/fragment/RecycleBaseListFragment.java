/*
 * Runs a paged list in a RecyclerView inside a pull-to-refresh layout. Subclasses supply the page
 * size, the fetch and the adapter. Refresh resets the page index to 1 and load-more increments it,
 * then both call onPageLoad, which ignores calls while a fetch is running. The callback result is
 * read in three ways: null as failure, an empty list as no data, anything else as a page of rows.
 * Page 1 replaces the list and installs a new adapter; later pages append to the same list and
 * notify the adapter.
 */
package com.quataren.xiangtu.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class RecycleBaseListFragment<T> extends HHSoftUIBaseLoadFragment {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    /**
     * The list held by the adapter; it is cleared and refilled on page 1 and appended to on later
     * pages.
     */
    List<T> mList;
    /**
     * The last page the callback delivered, which may be null.
     */
    List<T> mTempList;
    /**
     * 当前第几页
     */
    private int mPageIndex = 1;
    /**
     * 每页显示多少条
     */
    private int mPageSize = 15;
    /**
     * 实际得到的数据长度
     */
    private int mPageCount = 0;
    /**
     * Set while a fetch is running, so a refresh or load-more during that time is dropped.
     */
    private boolean mIsLoading = false;

    protected abstract int getPageSize();

    /**
     * Implementations read getPageIndex to choose which page to fetch and must pass the result
     * list to the callback.
     */
    protected abstract void getListData(HHSoftCallBack callBack);

    protected abstract RecyclerView.Adapter instanceAdapter(List<T> list);

    protected boolean isLoadMore() {
        return true;
    }

    protected boolean isRefresh() {
        return true;
    }

    protected boolean mIsLoadMore = true;
    protected boolean mIsRefresh = true;

    @Override
    protected void onCreate() {
        initView();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview, null);
        mRefreshLayout = getViewByID(view, R.id.refresh_layout);
        mRecyclerView = getViewByID(view, R.id.rv_appointment_course);
        //设置自定义的layoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getPageContext(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        containerView().addView(view);
        // Pull to refresh reloads page 1; reaching the end of the list asks for the next page.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            onPageLoad();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPageIndex++;
            onPageLoad();
        });
    }

    @Override
    protected void onPageLoad() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The callback hands back a plain object, so the cast to List<T> is unchecked.
        getListData((object2 ) ->{
            mTempList = (List<T>) object2;
            mPageCount = null == mTempList ? 0 : mTempList.size();
            mIsLoading = false;
            if (null != mRefreshLayout){
                mRefreshLayout.finishRefresh();
                // A load-more spinner exists only for pages after the first, so it is stopped only
                // then.
                if (1 != mPageIndex) {
                    mRefreshLayout.finishLoadMore();
                }
            }
            if (null == mTempList) {
                // Failure on the first page replaces the screen with the failed state; on later
                // pages a toast shows and the index steps back, so the next load-more asks again.
                if (1 == mPageIndex) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
                    // Example: if page 3 fails, the index drops back to 2, and the next load-more
                    // raises it to 3 and asks for it again.
                    mPageIndex--;
                }
            } else if (mTempList.size() == 0) {
                if (mPageIndex == 1) {
                    if (null == mList) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            R.string.zenvirix_load_state_no_more_data);
                    // Stepping back keeps the index on the last page that had rows, so repeated
                    // load-more keeps asking for the same page.
                    mPageIndex--;
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                if (1 == mPageIndex) {
                    if (null == mList) {
                        mList = new ArrayList<>();
                    } else {
                        mList.clear();
                    }
                    mList.addAll(mTempList);
                    // The adapter is rebuilt on every page-1 load, so the adapter that later pages
                    // notify always wraps the current mList.
                    mAdapter = instanceAdapter(mList);
                    if (mIsLoadMore && mPageCount == getPageSize()) {
                        mRefreshLayout.finishLoadMore();
                    }
                    mRecyclerView.setAdapter(mAdapter);

                } else {
                    // This branch needs mAdapter and mList from an earlier page-1 load; before one
                    // exists both are null.
                    mList.addAll(mTempList);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Read by subclasses while building the request in getListData.
     */
    protected int getPageIndex() {
        return mPageIndex;
    }

}
