/*
 * Extends ListView with load-more paging. The constructor installs an internal scroll listener
 * that forwards events to any listener the caller set. It calls the load-more Runnable once when
 * the last row comes into view while the footer is attached. loadingMore blocks further calls
 * until onRefreshComplete, and removing the footer stops paging entirely.
 */
package com.zenvirix.hhsoftsdkkit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quataren.xiangtu.R;

/**
 * 分页列表：底部"加载中..."脚标，脚标显示时滑到底部回调加载下一页，加载结束后调用onRefreshComplete()。
 * 外部设置的OnScrollListener照常收到回调。
 */
public class HHSoftRefreshListView extends ListView {
    private View footerView;
    private OnScrollListener scrollListener;
    private Runnable loadMoreListener;
    private int firstVisibleItem;
    /**
     * 已回调加载下一页，onRefreshComplete()之前不再回调
     */
    private boolean loadingMore;

    public HHSoftRefreshListView(Context context) {
        this(context, null);
    }

    public HHSoftRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is used here because setOnScrollListener is overridden below to store the caller's
        // listener rather than replace this one.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // totalItemCount includes the footer. With 20 rows plus the footer it is 21, so a
                // first visible row of 15 with 6 visible gives 21 and triggers a load. onScroll
                // also fires after layout, so a list that fits on screen triggers without any
                // scrolling.
                if (loadMoreListener != null && footerView != null && !loadingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    loadMoreListener.run();
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * 滑到底部且显示脚标时回调
     */
    public void setOnLoadMoreListener(Runnable listener) {
        loadMoreListener = listener;
    }

    /**
     * 刷新或加载结束
     */
    public void onRefreshComplete() {
        loadingMore = false;
    }

    /**
     * 记录第一个可见行
     */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 显示"加载中..."脚标
     */
    public void addFooterView() {
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.hhsoft_include_refresh_list_footer, this, false);
            // The null data and false make the footer unselectable, and the null check above keeps
            // it from being added twice.
            addFooterView(footerView, null, false);
        }
    }

    public void removeFooterView() {
        if (footerView != null) {
            removeFooterView(footerView);
            footerView = null;
        }
    }
}
