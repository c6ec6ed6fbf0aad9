/*
 * Layout that stops a linked ScrollView from taking touches while a finger is on it, so a map
 * inside can be dragged freely; until setScrollView is called nothing changes.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 包着地图的布局：手指在地图上时外面的ScrollView不拦截触摸，地图可以拖动
 */
public class MapContainer extends RelativeLayout {
    private ScrollView scrollView;

    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            // Down and move events block interception; up or cancel hands scrolling back to the
            // ScrollView for the next gesture.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false never takes events away from the children, so the map still receives
        // every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming any event that reaches here keeps the rest of the gesture flowing to this
        // container.
        return true;
    }
}
