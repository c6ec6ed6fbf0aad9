/*
 * Adds a load-state overlay to the titled activity, created once its container exists, and routes
 * each switch to LOADING into onPageLoad.
 */
package com.zenvirix.hhsoftsdkkit.ui;

import android.os.Bundle;

/**
 * 带加载状态的页面：loadViewManager().changeLoadState(LOADING)时调用onPageLoad()加载数据，
 * 加载失败页面点击后重新加载
 */
public abstract class HHSoftUIBaseLoadActivity extends HHSoftUIBaseActivity {
    private HHSoftLoadViewManager loadViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed as a method reference, so the subclass's onPageLoad override is what runs.
        loadViewManager = new HHSoftLoadViewManager(containerView(), this::onPageLoad);
    }

    protected HHSoftLoadViewManager loadViewManager() {
        return loadViewManager;
    }

    /**
     * 加载页面数据
     */
    protected abstract void onPageLoad();
}
