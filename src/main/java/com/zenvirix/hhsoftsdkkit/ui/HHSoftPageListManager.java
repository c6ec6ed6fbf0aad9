/*
 * Drives a paged list shared by the list activity and the list fragment. The constructor wraps the
 * page's list view in a SwipeRefreshLayout placed beneath the container's other children. It also
 * hooks pull-to-refresh (reload page 1), load-more (next page), scrolling and item clicks. Every
 * load goes through load(): the callback replaces or appends rows, adjusts the footer and reports
 * SUCCESS, NODATA or FAILED. The fields pageIndex, loading and loadSeq keep overlapping loads and
 * failed pages consistent.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的共同逻辑（HHSoftUIBaseListActivity、HHSoftUIBaseListFragment）：
 * 下拉刷新从第1页加载，滑到底部加载下一页；返回null为加载失败，条数少于每页条数表示没有下一页。
 */
class HHSoftPageListManager<T> {
    /**
     * 列表页面提供的数据和操作
     */
    interface Page<T> {
        void getListData(HHSoftCallBack callBack);

        BaseAdapter instanceAdapter(List<T> list);

        void itemClickListener(int position);

        int getPageSize();

        boolean isRefresh();

        boolean isLoadMore();

        void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final Context context;
    private final Page<T> page;
    private final HHSoftLoadViewManager loadViewManager;
    private final SwipeRefreshLayout refreshLayout;
    private final HHSoftRefreshListView listView;
    /**
     * The same list instance is handed to every adapter, so adapters see appended pages after
     * notifyDataSetChanged.
     */
    private final List<T> pageListData = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Starts at 1; load-more moves it forward, and it moves back when a later page fails or comes
     * back empty.
     */
    private int pageIndex = 1;
    /**
     * Blocks load-more only, not pull-to-refresh; it is cleared only by the latest load's answer.
     */
    private boolean loading;
    /**
     * 每次加载加1，只处理最后一次加载的结果
     */
    private int loadSeq;

    HHSoftPageListManager(Context context, FrameLayout containerView, HHSoftLoadViewManager loadViewManager,
                          HHSoftRefreshListView listView, Page<T> page) {
        this.context = context;
        this.page = page;
        this.loadViewManager = loadViewManager;
        this.listView = listView;
        refreshLayout = new SwipeRefreshLayout(context);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        // FrameLayout params: pages read the list's params as FrameLayout.LayoutParams (margins)
        refreshLayout.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Index 0 keeps the list below the load overlay that the load view manager added to the
        // container earlier.
        containerView.addView(refreshLayout, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> {
            // Does not check loading. A refresh during a load-more starts a newer load, and
            // loadSeq makes the older result be dropped.
            pageIndex = 1;
            load();
        });
        listView.setOnLoadMoreListener(() -> {
            if (!loading && page.isLoadMore()) {
                pageIndex++;
                load();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.setFirstVisibleItem(firstVisibleItem);
                page.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Header rows are subtracted, and positions past the data, such as a footer, are
            // dropped. With one header, position 1 reaches the page as 0.
            int realPosition = position - listView.getHeaderViewsCount();
            if (realPosition >= 0 && realPosition < pageListData.size()) {
                page.itemClickListener(realPosition);
            }
        });
    }

    HHSoftRefreshListView listView() {
        return listView;
    }

    List<T> pageListData() {
        return pageListData;
    }

    BaseAdapter adapter() {
        return adapter;
    }

    int pageIndex() {
        return pageIndex;
    }

    void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 加载第pageIndex页，第1页替换列表，之后的页追加
     */
    @SuppressWarnings("unchecked")
    void load() {
        // Both values are captured so the callback judges its result by the page it asked for, not
        // by whatever pageIndex holds when the answer arrives.
        final int seq = ++loadSeq;
        final int loadPageIndex = pageIndex;
        loading = true;
        refreshLayout.setEnabled(page.isRefresh());
        page.getListData(object -> {
            // Example: load-more for page 2 gets seq 3, then a pull-to-refresh gets seq 4. When
            // page 2 answers, 3 != 4, so it is ignored and page 1's result decides.
            if (seq != loadSeq) {
                return;
            }
            loading = false;
            refreshLayout.setRefreshing(false);
            listView.onRefreshComplete();
            List<T> tempList = (List<T>) object;
            if (tempList == null) {
                // The full failed panel appears only when there is nothing on screen; otherwise
                // the existing rows stay and a toast is shown.
                if (loadPageIndex == 1 && pageListData.isEmpty()) {
                    loadViewManager.changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    HHSoftTipUtils.getInstance().showToast(context, R.string.hhsoft_net_error);
                }
                // Stepping back lets the next load-more ask for the same page again. A failed page
                // 3 leaves pageIndex at 2, and the next load-more tries 3 again.
                if (loadPageIndex > 1) {
                    pageIndex = loadPageIndex - 1;
                }
                return;
            }
            if (loadPageIndex == 1) {
                pageListData.clear();
            }
            pageListData.addAll(tempList);
            // An empty page 1 means there is no data at all; an empty later page means the
            // previous page was the last, so pageIndex steps back.
            if (tempList.size() == 0) {
                listView.removeFooterView();
                if (loadPageIndex == 1) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadViewManager.changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    pageIndex = loadPageIndex - 1;
                    HHSoftTipUtils.getInstance().showToast(context, R.string.hhsoft_load_no_more_data);
                }
                return;
            }
            // a page size of 0 means the list comes whole, without pages
            if (page.isLoadMore() && page.getPageSize() > 0 && tempList.size() >= page.getPageSize()) {
                // At page size 30, a result of 30 rows keeps the footer for another page, while 12
                // rows removes it.
                listView.addFooterView();
            } else {
                listView.removeFooterView();
            }
            if (loadPageIndex == 1) {
                // Page 1 builds a fresh adapter over the same list on every refresh; later pages
                // only notify the existing adapter.
                adapter = page.instanceAdapter(pageListData);
                listView.setAdapter(adapter);
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadViewManager.changeLoadState(HHSoftLoadStatus.SUCCESS);
        });
    }
}
