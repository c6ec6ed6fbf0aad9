/*
 * Stand-in for com.tencent.lbssearch.httpresponse.HttpResponseListener of the Tencent place search
 * SDK (not served by any registry): the answer to a search, on the main thread.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, Object responseObj);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
