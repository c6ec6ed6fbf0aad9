/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMValueCallback of the Tencent IM SDK: the result of an IM
 * call that returns a value. Called on the main thread.
 */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
