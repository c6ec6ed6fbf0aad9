/*
 * Stand-in for com.tencent.qcloud.tim.uikit.base.IMEventListener of Tencent's IM UI kit: the IM
 * events an app may listen for (registered through TUIKit.addIMEventListener), on the main thread.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public abstract class IMEventListener {

    /** The account was signed in elsewhere and this login ended. */
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }

    public void onConnected() {
    }

    public void onDisconnected(int code, String desc) {
    }

    public void onRefreshConversation(List<V2TIMConversation> conversations) {
    }

    public void onNewMessage(V2TIMMessage msg) {
    }
}
