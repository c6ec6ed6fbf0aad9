/*
 * Turns a pull-to-refresh list into a nested-scrolling child, so a parent that supports nested
 * scrolling can react to the list's scrolls and flings. Each NestedScrollingChild method forwards
 * to one NestedScrollingChildHelper bound to this view. The helper holds the enabled flag and the
 * current nested-scroll parent, so that state lives in one place.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

public class AppBarListView extends HHSoftRefreshListView implements NestedScrollingChild {

    // using the NestedScrollingChildHelper
    private final NestedScrollingChildHelper mScrollingChildHelper;

    /**
     * The helper is created before setNestedScrollingEnabled is called, because that override
     * forwards to the helper. Below Lollipop the flag is never set here, so nested scrolling stays
     * off unless a caller enables it.
     */
    public AppBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // enable nested scrolling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returns true only when an ancestor accepts the nested scroll on the given axes. The
        // helper then remembers that parent for the dispatch calls below.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The parent writes the distances it takes into consumed, so the list scrolls only by what
        // is left over.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
