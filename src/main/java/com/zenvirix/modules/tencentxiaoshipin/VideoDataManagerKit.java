/*
 * Keeps one process-wide map from string keys to IHandleDataWatcher objects, reached through
 * getInstance. Callers register a watcher under a key, later look it up or remove it by that key,
 * and outlog empties the whole map. A key holds at most one watcher, so adding under an existing
 * key replaces the old one.
 */
package com.zenvirix.modules.tencentxiaoshipin;

import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 按key保存数据监听器的全局单例
 * </p>
 */
public class VideoDataManagerKit {
    private static Map<String, IHandleDataWatcher> mVideoDataWatcher;

    /**
     * The holder class is loaded on the first getInstance call, so the instance and its map are
     * built lazily, once, by class initialization.
     */
    private static class SingletonHolder {
        static VideoDataManagerKit mInstance = new VideoDataManagerKit();
    }

    public VideoDataManagerKit() {
        mVideoDataWatcher = new HashMap<>();
    }

    public static VideoDataManagerKit getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * 根据key添加数据监听器，已存在的会被替换
     *
     * @param key key
     * @param dataWatcher 数据监听器
     */
    public void addDataWatcher(String key, IHandleDataWatcher dataWatcher) {
        if (mVideoDataWatcher.containsKey(key)) {
            mVideoDataWatcher.remove(key);
        }
        mVideoDataWatcher.put(key, dataWatcher);
    }

    /**
     * 根据key获取数据监听器
     *
     * @param key key
     * @return 数据监听器
     */
    public IHandleDataWatcher getDataWatcher(String key) {
        // Returns null both for an unknown key and for a key registered with a null watcher.
        if (mVideoDataWatcher.containsKey(key)) {
            return mVideoDataWatcher.get(key);
        }
        return null;
    }

    /**
     * 移除key对应的数据监听器
     *
     * @param key key
     */
    public void removeDataWatcher(String key) {
        if (mVideoDataWatcher.containsKey(key)) {
            mVideoDataWatcher.remove(key);
        }
    }

    /**
     * 清除所有的监听器
     */
    public void outlog() {
        if (mVideoDataWatcher != null && mVideoDataWatcher.size() > 0) {
            mVideoDataWatcher.clear();
        }
    }
}
