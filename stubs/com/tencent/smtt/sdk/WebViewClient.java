/*
 * Stand-in for com.tencent.smtt.sdk.WebViewClient of the X5 WebView SDK (not served by any
 * registry): page events of a com.tencent.smtt.sdk.WebView, handed on from the platform's
 * android.webkit.WebViewClient. By default links load in the view and certificate errors cancel.
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
