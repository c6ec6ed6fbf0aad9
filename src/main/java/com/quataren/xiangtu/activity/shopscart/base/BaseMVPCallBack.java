/*
 * Reports the outcome of a model call: a result on success, a response on failure.
 */
package com.quataren.xiangtu.activity.shopscart.base;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

public interface BaseMVPCallBack<T> {
    void onSuccess(Object result);

    void onFail(HHSoftBaseResponse failResponse);
}
