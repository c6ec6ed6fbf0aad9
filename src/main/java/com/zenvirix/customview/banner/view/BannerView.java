/*
 * Carousel made of a ViewPager with a row of indicator dots laid over its bottom edge. setPages
 * installs the data and holder creator, rebuilds the dots and marks page 0. start then posts a
 * repeating main-thread task that advances one page every three seconds and wraps from the last
 * page to the first. Page changes, automatic or swiped, reach updateIndicator through a
 * page-change listener. Detaching cancels the pending task but keeps isPlaying, so reattaching
 * resumes the loop.
 */
package com.zenvirix.customview.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager加底部的圆点指示器，start后每隔一段时间自动翻到下一页，最后一页之后回到第一页
 */
public class BannerView extends FrameLayout {
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long DELAY_TIME = 3000;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Never null, because setPages replaces a null list with an empty one.
     */
    private List<?> datas = new ArrayList<>();
    private BannerHolderCreator holderCreator;
    private BannerPageClickListener bannerPageClickListener;
    private int indicatorNormalRes = R.drawable.zv_banner_indicator_normal;
    private int indicatorSelectedRes = R.drawable.zv_banner_indicator_selected;
    /**
     * Whether looping is wanted; it survives detach so that onAttachedToWindow can restart the
     * loop.
     */
    private boolean isPlaying = false;
    /**
     * Bound to the main looper, so page turns always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            // The task stops by not reposting itself when paused or when there are fewer than two
            // pages.
            if (isPlaying && count > 1) {
                // Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.zv_banner_indicator_padding);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        // Added after the pager, so the dots are drawn on top of the pages.
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置数据和页面创建者
     */
    public void setPages(List<?> datas, BannerHolderCreator holderCreator) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.holderCreator = holderCreator;
        // Every call installs a new adapter, so all pages are created again from the holder
        // creator.
        viewPager.setAdapter(new BannerPagerAdapter());
        initIndicator();
        // Marks the first dot directly, since the pager starts at page 0 with a new adapter.
        updateIndicator(0);
    }

    /**
     * 开始自动轮播
     */
    public void start() {
        // Removing any pending task first means repeated start calls never queue two loops.
        handler.removeCallbacks(loopRunnable);
        isPlaying = true;
        // The page count is checked at call time, so calling start before setPages, or with one
        // page, only sets the flag; the loop then begins on the next start or reattach.
        if (datas.size() > 1) {
            handler.postDelayed(loopRunnable, DELAY_TIME);
        }
    }

    /**
     * 停止自动轮播
     */
    public void pause() {
        isPlaying = false;
        // Clearing the flag also makes any run already in progress skip its repost.
        handler.removeCallbacks(loopRunnable);
    }

    /**
     * 是否正在自动轮播
     */
    public boolean isLooping() {
        return isPlaying;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorAlign(IndicatorAlign align) {
        if (IndicatorAlign.LEFT == align) {
            indicatorLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (IndicatorAlign.RIGHT == align) {
            indicatorLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            indicatorLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * @param normalRes   未选中的指示器图片
     * @param selectedRes 选中的指示器图片
     */
    public void setIndicatorRes(int normalRes, int selectedRes) {
        this.indicatorNormalRes = normalRes;
        this.indicatorSelectedRes = selectedRes;
        // Reapplies the images right away, using the current page as the selected dot.
        updateIndicator(viewPager.getCurrentItem());
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.bannerPageClickListener = listener;
    }

    public void addPageChangeLisnter(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private void initIndicator() {
        indicatorLayout.removeAllViews();
        // No dots are built for zero or one page, and updateIndicator then has no children to
        // touch.
        if (datas.size() <= 1) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.zv_banner_indicator_margin);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
        }
    }

    private void updateIndicator(int position) {
        // Walks only the existing dots, so a position past them leaves every dot in the normal
        // state.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == position ? indicatorSelectedRes : indicatorNormalRes);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending turn is cancelled so no page turn runs while the view is off screen.
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if start was called and pause has not been called since.
        if (isPlaying) {
            start();
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's view serves as its own key object.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Every page gets a new holder; holders are never reused across positions.
            BannerViewHolder holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, datas.get(position));
            view.setOnClickListener(v -> {
                if (bannerPageClickListener != null) {
                    // The reported position is the page's index in datas.
                    bannerPageClickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }

    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    /**
     * 页面点击监听
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
