/*
 * Shows a web page in an X5WebView under a title taken from the launching intent. If the intent
 * carries a url, the page loads at once and the view is marked loaded. Otherwise the view enters
 * the loading state, and onPageLoad fetches the link for explainId from the server: on code 100 it
 * loads the link, on any other code or a network failure it shows the failed state. A progress bar
 * follows the page load, and Back steps through the web history before leaving.
 */
package com.quataren.xiangtu.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.ExplainSettingInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebViewHelperActivity extends HHSoftUIBaseLoadActivity {

    private X5WebView webView;
    private ProgressBar progressBar;
    private String url;
    private String explainId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        url = getIntent().getStringExtra("url");
        explainId = getIntent().getStringExtra("explainId");
        title = getIntent().getStringExtra("title");
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Titles longer than 15 characters are cut to their first 15, for example a 20-character
        // title shows characters 0 to 14.
        if (!TextUtils.isEmpty(title)) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
                    title.length() > 15 ? title.substring(0, 15) : title);
        }
        if (!TextUtils.isEmpty(url)) {
            setWebViewData(webView, url);
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else {
            // Without a url nothing is loaded here; the link is fetched in onPageLoad using
            // explainId.
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onPageLoad() {
        // explainId is null if the intent did not carry it.
        UserDataManager.getExplainSettingUrl(explainId, (call, response) -> {
            if (response.code == 100) {
                ExplainSettingInfo explainSettingInfo = (ExplainSettingInfo) response.object;
                setWebViewData(webView, explainSettingInfo.getLinkUrl());
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hhsoft_base_activity_webview_help, null);
        progressBar = (ProgressBar) getViewByID(view, R.id.progressBar);
        webView = (X5WebView) getViewByID(view, R.id.wv_helper);
        return view;
    }

    protected void setWebViewData(final X5WebView webView, String url) {
        // Hardware acceleration is turned on for the window before each load; any exception from
        // setFlags is ignored.
        initHardwareAccelerate();
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and shows the current value from 0 to 99 while the page
                // loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    private void initHardwareAccelerate() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page while there is history, except when the title equals
        // the zxing_barcode_result string; then Back closes the activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 点击物理返回键之后，判断是否需要退出webview的本身的界面
            if (!getString(R.string.zxing_barcode_result).equals(title)) {
                webView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
