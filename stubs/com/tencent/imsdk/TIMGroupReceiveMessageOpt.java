/*
 * Stand-in for com.tencent.imsdk.TIMGroupReceiveMessageOpt of the Tencent IM SDK (old API): how a
 * member receives a group's messages.
 */
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify,
    NotReceive,
    ReceiveNotNotify
}
