/*
 * Stand-in for com.tencent.imsdk.TIMGroupManager of the Tencent IM SDK (old API): reads the
 * logged-in user's own settings in a group from the in-memory IM state.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.v2.IMState;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Answers with the user's receive option, or error 10007 when the user is no member. */
    public void getSelfInfo(String groupID, TIMValueCallBack<TIMGroupSelfInfo> callBack) {
        IMState state = IMState.get();
        Integer opt = state.getReceiveMessageOpt(state.getLoginUser(), groupID);
        Handler main = new Handler(Looper.getMainLooper());
        if (opt == null) {
            main.post(() -> callBack.onError(10007, "不是群成员"));
        } else {
            TIMGroupReceiveMessageOpt recvOpt = opt == 1 ? TIMGroupReceiveMessageOpt.NotReceive
                    : opt == 2 ? TIMGroupReceiveMessageOpt.ReceiveNotNotify : TIMGroupReceiveMessageOpt.ReceiveAndNotify;
            main.post(() -> callBack.onSuccess(new TIMGroupSelfInfo(recvOpt)));
        }
    }
}
