/*
 * A multi-line edit text for use inside a scrolling parent. While its own content can scroll up or
 * down, it stops the parent from intercepting touches so drags scroll the text. When the gesture
 * ends it lets the parent intercept again.
 */
package com.quataren.xiangtu.activity.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 放在ScrollView里的多行输入框：内容能上下滚动时，手指在输入框里滑动的是输入框的内容而不是外面的ScrollView
 */
public class EditTextWithScrollView extends AppCompatEditText {

    public EditTextWithScrollView(Context context) {
        super(context);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Every event blocks the parent first, so the release on UP or CANCEL has to come
            // after that call. When the text fits, the parent keeps its usual interception.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
