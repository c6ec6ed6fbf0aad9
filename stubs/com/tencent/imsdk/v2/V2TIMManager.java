/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMManager of the Tencent IM SDK: the entry point, acting as
 * the logged-in user on the in-memory IM state (IMState). Every answer comes through its callback
 * on the main thread.
 */
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMManager {
    public static final String GROUP_TYPE_PUBLIC = "Public";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public String getLoginUser() {
        return IMState.get().getLoginUser();
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        IMState state = IMState.get();
        // The message argument is not passed on in this stub, whereas the IM SDK sends it with the
        // join request.
        state.answer(callback, state.joinGroup(state.getLoginUser(), groupID));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.quitGroup(state.getLoginUser(), groupID));
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.dismissGroup(state.getLoginUser(), groupID));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.setUserInfo(state.getLoginUser(), info));
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        IMState state = IMState.get();
        if (userIDList == null || userIDList.isEmpty()) {
            state.answer(callback, IMState.ERR_INVALID_PARAMETERS, null);
            return;
        }
        state.answer(callback, 0, state.getUsersInfo(userIDList));
    }
}
