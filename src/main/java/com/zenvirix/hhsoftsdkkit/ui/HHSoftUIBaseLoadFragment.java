/*
 * Fragment version: initPage creates the load overlay over the container, and every switch to
 * LOADING runs onPageLoad.
 */
package com.zenvirix.hhsoftsdkkit.ui;

/**
 * 带加载状态的Fragment：loadViewManager().changeLoadState(LOADING)时调用onPageLoad()加载数据
 */
public abstract class HHSoftUIBaseLoadFragment extends HHSoftUIBaseFragment {
    private HHSoftLoadViewManager loadViewManager;

    @Override
    void initPage() {
        super.initPage();
        loadViewManager = new HHSoftLoadViewManager(containerView(), this::onPageLoad);
    }

    protected HHSoftLoadViewManager loadViewManager() {
        return loadViewManager;
    }

    /**
     * Called synchronously from changeLoadState(LOADING), including after a tap on the failed
     * panel.
     */
    protected abstract void onPageLoad();
}
