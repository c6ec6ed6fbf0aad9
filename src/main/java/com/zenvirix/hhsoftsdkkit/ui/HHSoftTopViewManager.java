/*
 * Holds the title bar views found by id inside a page's content view, so pages can change the back
 * button, title, right-hand items and divider through one object.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;

/**
 * 页面顶部标题栏：返回、标题、右侧更多及底部分割线
 */
public class HHSoftTopViewManager {
    private final LinearLayout topView;
    private final TextView backTextView;
    private final TextView titleTextView;
    private final TextView moreTextView;
    private final LinearLayout moreLayout;
    private final View lineView;

    /**
     * Each view is looked up once here; an id missing from the given view leaves its field null.
     */
    HHSoftTopViewManager(View contentView) {
        topView = contentView.findViewById(R.id.hhsoft_base_top);
        backTextView = contentView.findViewById(R.id.hhsoft_top_back);
        titleTextView = contentView.findViewById(R.id.hhsoft_top_title);
        moreTextView = contentView.findViewById(R.id.hhsoft_top_more);
        moreLayout = contentView.findViewById(R.id.hhsoft_top_more_layout);
        lineView = contentView.findViewById(R.id.hhsoft_top_line);
    }

    /**
     * 顶部整体布局（竖直LinearLayout），可清空后放入自定义的顶部
     */
    public LinearLayout topView() {
        return topView;
    }

    public TextView backTextView() {
        return backTextView;
    }

    public TextView titleTextView() {
        return titleTextView;
    }

    public TextView moreTextView() {
        return moreTextView;
    }

    public LinearLayout moreLayout() {
        return moreLayout;
    }

    public View lineView() {
        return lineView;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, for example GONE to drop the divider under
     * a custom top.
     */
    public void lineViewVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
