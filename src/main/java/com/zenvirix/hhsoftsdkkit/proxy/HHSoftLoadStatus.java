/*
 * The four states a loading page can be in.
 */
package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * 页面加载状态：加载中、成功、暂无数据、加载失败
 */
public enum HHSoftLoadStatus {
    LOADING,
    SUCCESS,
    NODATA,
    FAILED
}
