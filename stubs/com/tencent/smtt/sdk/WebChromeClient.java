/*
 * Stand-in for com.tencent.smtt.sdk.WebChromeClient of the X5 WebView SDK (not served by any
 * registry): loading progress of a com.tencent.smtt.sdk.WebView, handed on from the platform's
 * android.webkit.WebChromeClient.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
