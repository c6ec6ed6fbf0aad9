/*
 * Download callbacks: downloadFile calls onProgress on the io thread and the others on the main
 * thread.
 */
package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * 文件下载监听
 */
public interface HHSoftDownloadListener {
    /**
     * @param progress 下载进度，0-100
     */
    void onProgress(int progress);

    void onCompleted();

    void onError(String msg);
}
