/*
 * Overlays loading, no-data and failed panels on top of a page's content container and switches
 * between them. The constructor inflates the overlay once, adds it hidden as a full-size child of
 * the container, and makes the failed panel go back to LOADING when tapped. Every switch passes
 * through showState. SUCCESS hides the whole overlay; any other state shows exactly one panel and
 * raises the overlay above later content. LOADING also runs the page's load callback
 * synchronously.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;

/**
 * 页面加载状态管理：在内容区上层显示加载中、暂无数据、加载失败页面，成功时隐藏。
 * 切换到LOADING时调用页面的加载方法（onPageLoad）；加载失败页面点击后重新加载，暂无数据页面的点击由页面设置。
 */
public class HHSoftLoadViewManager {
    private final FrameLayout containerView;
    private final View loadLayout;
    private final View loadingView;
    private final View noDataView;
    private final View failedView;
    private final TextView noDataTextView;
    private final TextView failedTextView;
    /**
     * Runs on every switch to LOADING, including taps on the failed panel, so each run must start
     * a new load.
     */
    private final Runnable onLoad;

    HHSoftLoadViewManager(FrameLayout containerView, Runnable onLoad) {
        this.containerView = containerView;
        this.onLoad = onLoad;
        loadLayout = View.inflate(containerView.getContext(), R.layout.hhsoft_include_load_view, null);
        loadingView = loadLayout.findViewById(R.id.hhsoft_load_loading);
        noDataView = loadLayout.findViewById(R.id.hhsoft_load_nodata);
        failedView = loadLayout.findViewById(R.id.hhsoft_load_failed);
        noDataTextView = loadLayout.findViewById(R.id.hhsoft_load_nodata_text);
        failedTextView = loadLayout.findViewById(R.id.hhsoft_load_failed_text);
        // Default retry; setOnClickListener with FAILED replaces it.
        failedView.setOnClickListener(v -> changeLoadState(HHSoftLoadStatus.LOADING));
        loadLayout.setVisibility(View.GONE);
        containerView.addView(loadLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void initLoadView(HHSoftLoadViewConfig config) {
        // A null config or an empty color keeps the layout's own background; a string
        // Color.parseColor cannot read throws IllegalArgumentException.
        if (config != null && !TextUtils.isEmpty(config.loadViewBgColor)) {
            loadLayout.setBackgroundColor(Color.parseColor(config.loadViewBgColor));
        }
    }

    public void changeLoadState(HHSoftLoadStatus status) {
        // Both texts are reset on every switch, so a hint from an earlier changeLoadStateWithHint
        // does not carry over.
        noDataTextView.setText(R.string.hhsoft_load_no_data);
        failedTextView.setText(R.string.hhsoft_load_failed);
        showState(status);
    }

    /**
     * 切换状态，并把该状态页面的提示文字换成hint
     */
    public void changeLoadStateWithHint(HHSoftLoadStatus status, String hint) {
        // Only the panel matching status gets the hint. For example, NODATA with a hint puts the
        // hint on the no-data panel and the default text on the failed one.
        noDataTextView.setText(HHSoftLoadStatus.NODATA == status ? hint : loadLayout.getContext().getString(R.string.hhsoft_load_no_data));
        failedTextView.setText(HHSoftLoadStatus.FAILED == status ? hint : loadLayout.getContext().getString(R.string.hhsoft_load_failed));
        showState(status);
    }

    private void showState(HHSoftLoadStatus status) {
        // SUCCESS hides the whole overlay, leaves the inner panels as they were, and never runs
        // onLoad.
        if (HHSoftLoadStatus.SUCCESS == status) {
            loadLayout.setVisibility(View.GONE);
            return;
        }
        loadingView.setVisibility(HHSoftLoadStatus.LOADING == status ? View.VISIBLE : View.GONE);
        noDataView.setVisibility(HHSoftLoadStatus.NODATA == status ? View.VISIBLE : View.GONE);
        failedView.setVisibility(HHSoftLoadStatus.FAILED == status ? View.VISIBLE : View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        // 页面后加入内容区的View会盖住状态页，所以每次都移到最上层
        if (containerView.indexOfChild(loadLayout) != containerView.getChildCount() - 1) {
            loadLayout.bringToFront();
        }
        if (HHSoftLoadStatus.LOADING == status) {
            // Runs after the overlay is made visible, so a load that finishes at once and switches
            // to SUCCESS still ends with the overlay hidden.
            onLoad.run();
        }
    }

    /**
     * SUCCESS is ignored because it has no panel of its own.
     */
    public void setOnClickListener(HHSoftLoadStatus status, View.OnClickListener listener) {
        if (HHSoftLoadStatus.NODATA == status) {
            noDataView.setOnClickListener(listener);
        } else if (HHSoftLoadStatus.FAILED == status) {
            failedView.setOnClickListener(listener);
        } else if (HHSoftLoadStatus.LOADING == status) {
            loadingView.setOnClickListener(listener);
        }
    }
}
