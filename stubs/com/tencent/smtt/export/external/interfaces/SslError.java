/*
 * Stand-in for com.tencent.smtt.export.external.interfaces.SslError of the X5 WebView SDK: a
 * certificate error, wrapping the platform's android.net.http.SslError.
 */
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }
}
