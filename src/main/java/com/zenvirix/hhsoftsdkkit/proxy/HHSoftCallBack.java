/*
 * Single untyped callback; callers cast the Object, as with the Disposable passed by downloadFile.
 */
package com.zenvirix.hhsoftsdkkit.proxy;

/**
 * 通用回调：结果以Object传回，由调用方自己转换类型
 */
public interface HHSoftCallBack {
    void callBack(Object object);
}
