/*
 * Stand-in for com.tencent.imsdk.ext.group.TIMGroupSelfInfo of the Tencent IM SDK (old API): the
 * logged-in user's own settings in a group.
 */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

/**
 * Holds only the receive option, while the SDK's class also carries the member's role and join
 * time.
 */
public class TIMGroupSelfInfo {
    private final TIMGroupReceiveMessageOpt recvOpt;

    public TIMGroupSelfInfo(TIMGroupReceiveMessageOpt recvOpt) {
        this.recvOpt = recvOpt;
    }

    public TIMGroupReceiveMessageOpt getRecvOpt() {
        return recvOpt;
    }
}
