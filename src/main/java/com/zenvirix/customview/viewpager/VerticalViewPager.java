/*
 * Turns ViewPager's horizontal paging into vertical paging without changing its scrolling logic.
 * Every page transform first cancels the horizontal offset and moves the page vertically, then
 * runs any transformer the caller sets. Touch coordinates are swapped in proportion before
 * ViewPager sees them, so a vertical drag looks like a horizontal one to the base class.
 */
package com.zenvirix.customview.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 上下滑动切换页面的ViewPager：横向的页面偏移换成纵向，触摸事件的横纵坐标互换
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the vertical transform even when no caller transformer is ever set, because the
        // override below always wraps it.
        setPageTransformer(true, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 先做纵向排列的变换，再交给调用者的变换
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, (page, position) -> {
            verticalTransform(page, position);
            if (transformer != null) {
                transformer.transformPage(page, position);
            }
        });
    }

    private void verticalTransform(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
        } else {
            page.setAlpha(1);
            // ViewPager places a page at position p one width times p to the side. Translating by
            // -p widths puts it back in the column, and p heights moves it down. For example, p =
            // 0.5 on a 1080x1920 page gives X -540 and Y 960.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the size is zero, so the event passes through unchanged rather than
        // dividing by zero.
        if (width == 0 || height == 0) {
            return ev;
        }
        // Proportional swap: on 1080x1920, a touch at (100, 960) becomes (540, 177.8), and
        // applying it twice gives the original point back.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back so that parents and later handlers see the original coordinates of the same
        // event.
        swapXY(ev);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
