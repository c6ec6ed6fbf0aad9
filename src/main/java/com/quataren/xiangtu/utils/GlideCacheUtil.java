/*
 * Clears Glide's disk cache on a new background thread, and clears its memory cache on the calling
 * thread only when that thread is the main thread.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide图片缓存（单例）
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /**
     * 清除图片的磁盘缓存和内存缓存；磁盘缓存只能在子线程清，内存缓存只能在主线程清
     */
    public void clearImageAllCache(Context context) {
        // The application context is what gets handed to the background thread, not the context
        // passed in.
        Context appContext = context.getApplicationContext();
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        // Called off the main thread, only the disk clear runs and the memory cache is left as it
        // is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(appContext).clearMemory();
        }
    }
}
