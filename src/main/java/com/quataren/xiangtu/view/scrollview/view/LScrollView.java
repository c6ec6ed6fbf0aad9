/*
 * ScrollView that reports every change of scroll offset to one optional listener, passing itself
 * with the new and old x and y. A later setScrollViewListener call replaces the listener, and null
 * turns reporting off.
 */
package com.quataren.xiangtu.view.scrollview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class LScrollView extends ScrollView {
    private onScrollViewListener scrollViewListener;

    public LScrollView(Context context) {
        super(context);
    }

    public LScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(onScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The parent's handling runs first, so the listener sees a view whose scroll state already
        // matches the new offsets.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface onScrollViewListener {
        void onScrollChanged(LScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
