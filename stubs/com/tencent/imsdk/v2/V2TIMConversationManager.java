/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMConversationManager of the Tencent IM SDK: the logged-in
 * user's conversation list on the in-memory IM state (IMState).
 */
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {

    V2TIMConversationManager() {
    }

    /** Deletes the conversation and its messages; callback may be null. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.deleteConversation(conversationID));
    }
}
