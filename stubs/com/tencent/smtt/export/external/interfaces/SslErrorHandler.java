/*
 * Stand-in for com.tencent.smtt.export.external.interfaces.SslErrorHandler of the X5 WebView SDK
 * (not served by any registry): decides about a page whose certificate failed; hands on to the
 * platform's android.webkit.SslErrorHandler.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * Only cancel exists in this stub; the X5 handler also offers proceed.
     */
    void cancel();
}
