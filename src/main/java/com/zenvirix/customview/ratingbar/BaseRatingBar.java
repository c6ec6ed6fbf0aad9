/*
 * Rating bar built as a row of star cells, each an empty star image with a filled star in a
 * horizontal ClipDrawable on top. setRating clamps the value and sets each star's clip level from
 * its share of the rating, which allows partial stars. Unless android:isIndicator is set, a touch
 * sets the rating to the number of stars whose left edge lies left of the finger. That value is
 * always whole, and the listener is told only when it changes.
 */
package com.zenvirix.customview.ratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;

/**
 * 星级评分控件：一排星星，按评分填充（可显示半颗星）；
 * 不是只读（android:isIndicator）时点击或滑动按整颗星修改评分
 */
public class BaseRatingBar extends LinearLayout {
    /**
     * The attribute order fixes the indices read below: 0 is numStars, 1 is rating and 2 is
     * isIndicator.
     */
    private static final int[] ATTRS = {android.R.attr.numStars, android.R.attr.rating, android.R.attr.isIndicator};
    private int numStars = 5;
    private float rating = 0;
    private boolean isIndicator = false;
    private ClipDrawable[] filledDrawables;
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            // At least one star, so the drawable array and the row are never empty.
            numStars = Math.max(a.getInt(0, numStars), 1);
            rating = a.getFloat(1, rating);
            isIndicator = a.getBoolean(2, isIndicator);
            a.recycle();
        }
        // The stars must exist before setRating runs, because it writes into filledDrawables.
        initStars();
        setRating(rating);
    }

    private void initStars() {
        filledDrawables = new ClipDrawable[numStars];
        int starSize = getResources().getDimensionPixelSize(R.dimen.zv_rating_star_size);
        int starPadding = getResources().getDimensionPixelSize(R.dimen.zv_rating_star_padding);
        for (int i = 0; i < numStars; i++) {
            FrameLayout starLayout = new FrameLayout(getContext());
            ImageView emptyView = new ImageView(getContext());
            emptyView.setImageResource(R.drawable.zv_rating_star_empty);
            ImageView filledView = new ImageView(getContext());
            // START gravity with HORIZONTAL clipping reveals the filled star from the left as the
            // level rises.
            filledDrawables[i] = new ClipDrawable(ContextCompat.getDrawable(getContext(), R.drawable.zv_rating_star_filled), Gravity.START, ClipDrawable.HORIZONTAL);
            filledView.setImageDrawable(filledDrawables[i]);
            starLayout.addView(emptyView, new FrameLayout.LayoutParams(starSize, starSize));
            starLayout.addView(filledView, new FrameLayout.LayoutParams(starSize, starSize));
            LayoutParams params = new LayoutParams(starSize, starSize);
            // Padding goes between stars only, with none after the last one.
            params.rightMargin = i == numStars - 1 ? 0 : starPadding;
            addView(starLayout, params);
        }
    }

    public void setRating(float rating) {
        // Clamped to 0..numStars, so 7 on a five-star bar becomes 5 and a negative value becomes
        // 0.
        this.rating = Math.max(0, Math.min(rating, numStars));
        for (int i = 0; i < numStars; i++) {
            // A rating of 3.5 gives fill 1 for stars 0 to 2, 0.5 for star 3 and 0 for star 4.
            float fill = Math.max(0, Math.min(1, this.rating - i));
            // ClipDrawable levels run from 0 to 10000, so half a star is level 5000.
            filledDrawables[i].setLevel((int) (fill * 10000));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator) {
            return false;
        }
        float newRating = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // A touch inside the third star passes the left edges of stars 0, 1 and 2, giving 3; a
            // touch at or left of the first star's left edge gives 0.
            if (event.getX() > getChildAt(i).getLeft()) {
                newRating = i + 1;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the gesture, so sliding across the stars
            // keeps changing the rating.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Comparing with the stored rating avoids repeated callbacks while the finger stays over
        // the same star.
        if (newRating != rating) {
            setRating(newRating);
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(this, rating);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }
}
