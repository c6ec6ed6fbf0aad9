/*
 * GridView measured with an almost unbounded height limit, so it lays out every row at full height
 * inside a scrolling parent.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部条目高度的GridView，用于嵌套在ScrollView或ListView中
 */
public class HHAtMostGridView extends GridView {

    public HHAtMostGridView(Context context) {
        super(context);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field can hold;
        // the incoming height spec is ignored.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
