/*
 * Builds an activity screen from one layout holding a title bar above a content container.
 * Subclasses add their own views to containerView() after super.onCreate.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quataren.xiangtu.R;

/**
 * 带顶部标题栏的Activity：上方为标题栏（返回、标题、更多），下方为内容区containerView()
 */
public abstract class HHSoftUIBaseActivity extends HHSoftBaseActivity {
    private LinearLayout contentView;
    private FrameLayout containerView;
    private HHSoftTopViewManager topViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and set as the content only after the title bar is wired, so
        // every view exists once super.onCreate returns.
        contentView = (LinearLayout) View.inflate(this, R.layout.hhsoft_base_activity_ui, null);
        containerView = contentView.findViewById(R.id.hhsoft_base_container);
        topViewManager = new HHSoftTopViewManager(contentView);
        topViewManager.backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.hhsoft_top_back, 0, 0, 0);
        topViewManager.backTextView().setOnClickListener(v -> finish());
        // The title starts as the activity's title, and the back button finishes the activity;
        // subclasses can change both through topViewManager().
        topViewManager.titleTextView().setText(getTitle());
        setContentView(contentView);
    }

    protected HHSoftTopViewManager topViewManager() {
        return topViewManager;
    }

    /**
     * 整个页面（竖直LinearLayout：标题栏、内容区），可在内容区下方再加View
     */
    protected LinearLayout contentView() {
        return contentView;
    }

    /**
     * 内容区，页面的View加在这里
     */
    protected FrameLayout containerView() {
        return containerView;
    }
}
