/*
 * Fragment version of the paged list page: it forwards HHSoftPageListManager's Page calls to
 * overridable methods, including scroll events. The list manager is built in initPage, right after
 * the load view manager, and both exist before the subclass's onCreate runs. A load starts when
 * the load state is switched to LOADING, which calls onPageLoad and then listManager.load().
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.List;

/**
 * 分页列表Fragment：子类在getListData中取第getPageIndex()页的数据并通过callBack.callBack(list)返回，
 * null表示加载失败，空列表表示没有数据，条数少于getPageSize()表示没有下一页
 */
public abstract class HHSoftUIBaseListFragment<T> extends HHSoftUIBaseLoadFragment {
    private HHSoftPageListManager<T> listManager;
    /**
     * Default rows per page. It is read each time a page arrives, so setPageSize changes how the
     * next result is judged.
     */
    private int pageSize = 30;

    @Override
    void initPage() {
        // super comes first: the load view manager must exist before it is passed in, and its
        // overlay must already be in the container for the list to sit beneath it.
        super.initPage();
        listManager = new HHSoftPageListManager<>(getPageContext(), containerView(), loadViewManager(), instanceListView(),
                new HHSoftPageListManager.Page<T>() {
                    @Override
                    public void getListData(HHSoftCallBack callBack) {
                        HHSoftUIBaseListFragment.this.getListData(callBack);
                    }

                    @Override
                    public BaseAdapter instanceAdapter(List<T> list) {
                        return HHSoftUIBaseListFragment.this.instanceAdapter(list);
                    }

                    @Override
                    public void itemClickListener(int position) {
                        HHSoftUIBaseListFragment.this.itemClickListener(position);
                    }

                    @Override
                    public int getPageSize() {
                        return HHSoftUIBaseListFragment.this.getPageSize();
                    }

                    @Override
                    public boolean isRefresh() {
                        return HHSoftUIBaseListFragment.this.isRefresh();
                    }

                    @Override
                    public boolean isLoadMore() {
                        return HHSoftUIBaseListFragment.this.isLoadMore();
                    }

                    @Override
                    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Called on every scroll, after the list has recorded its first visible
                        // item.
                        HHSoftUIBaseListFragment.this.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                });
    }

    /**
     * 取第getPageIndex()页数据，通过callBack返回List<T>，失败返回null
     */
    protected abstract void getListData(HHSoftCallBack callBack);

    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * 列表项点击，position不含列表头
     */
    protected void itemClickListener(int position) {
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    protected int getPageIndex() {
        // Live index: inside getListData it is the page being asked for.
        return listManager.pageIndex();
    }

    protected void setPageIndex(int pageIndex) {
        // Applies to the next load only, since a running load has already captured its page.
        listManager.setPageIndex(pageIndex);
    }

    /**
     * 是否可以下拉刷新
     */
    protected boolean isRefresh() {
        // Read at the start of every load to enable or disable the swipe gesture.
        return true;
    }

    /**
     * 是否分页加载更多
     */
    protected boolean isLoadMore() {
        // Also decides whether a full page adds a footer and whether reaching the end loads more.
        return true;
    }

    /**
     * 列表滑动时回调
     */
    protected void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 创建列表控件，需要其他列表控件的子类重写
     */
    protected HHSoftRefreshListView instanceListView() {
        // Called once, from initPage during the first onCreateView.
        return new HHSoftRefreshListView(getPageContext());
    }

    protected ListView getPageListView() {
        return listManager.listView();
    }

    /**
     * 已加载的全部数据
     */
    protected List<T> getPageListData() {
        return listManager.pageListData();
    }

    /**
     * 加载第getPageIndex()页，第1页替换列表，之后的页追加
     */
    @Override
    protected void onPageLoad() {
        listManager.load();
    }
}
