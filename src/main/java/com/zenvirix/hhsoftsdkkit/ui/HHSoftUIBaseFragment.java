/*
 * Fragment version of the titled page: it inflates the title bar and content container once and
 * keeps them for the fragment's lifetime.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quataren.xiangtu.R;

/**
 * 带顶部标题栏的Fragment：上方为标题栏，下方为内容区containerView()。
 * 页面View第一次创建后调用onCreate()初始化，之后重新显示时沿用已建好的View。
 */
public abstract class HHSoftUIBaseFragment extends HHSoftBaseFragment {
    private LinearLayout contentView;
    private FrameLayout containerView;
    private HHSoftTopViewManager topViewManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so a reused view is detached from its old container
        // before being returned. initPage and onCreate are not run a second time.
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return contentView;
        }
        // With attachToRoot false, the container's layout params apply, but the fragment manager
        // does the attaching.
        contentView = (LinearLayout) inflater.inflate(R.layout.hhsoft_base_activity_ui, container, false);
        containerView = contentView.findViewById(R.id.hhsoft_base_container);
        topViewManager = new HHSoftTopViewManager(contentView);
        // initPage runs first, so the load state and list exist when the subclass's onCreate runs.
        initPage();
        onCreate();
        return contentView;
    }

    /**
     * 在onCreate()之前准备页面（加载状态、列表）
     */
    void initPage() {
    }

    /**
     * 初始化页面
     */
    protected void onCreate() {
    }

    protected HHSoftTopViewManager topViewManager() {
        return topViewManager;
    }

    protected LinearLayout contentView() {
        return contentView;
    }

    protected FrameLayout containerView() {
        return containerView;
    }
}
