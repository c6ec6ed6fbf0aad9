/*
 * Stand-in for com.tencent.imsdk.TIMValueCallBack of the Tencent IM SDK (old API): the result of a
 * call that returns a value, on the main thread.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
