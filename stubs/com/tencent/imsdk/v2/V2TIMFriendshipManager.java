/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMFriendshipManager of the Tencent IM SDK: friend list,
 * friend applications and black list of the logged-in user on the in-memory IM state (IMState),
 * answered on the main thread.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {

    V2TIMFriendshipManager() {
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        IMState state = IMState.get();
        String user = state.getLoginUser();
        state.answer(callback, user == null ? IMState.ERR_SDK_NOT_LOGGED_IN
                : state.setFriendRemark(user, info.getUserID(), info.getFriendRemark()));
    }

    /**
     * Takes one user ID and answers with one result, unlike the Tencent IM SDK, whose checkFriend
     * takes a list of user IDs and answers with a list of results.
     */
    public void checkFriend(String userID, int checkType, V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        IMState state = IMState.get();
        String user = state.getLoginUser();
        if (user == null) {
            state.answer(callback, IMState.ERR_SDK_NOT_LOGGED_IN, null);
            return;
        }
        int relation = state.checkFriend(user, userID);
        if (checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE
                && relation == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST) {
            // A one-way check looks at the user's own list only.
            relation = V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
        }
        state.answer(callback, 0, new V2TIMFriendCheckResult(userID, relation));
    }

    /** Answers onSuccess with the result code of the application (0 added, 30539 waiting). */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMState state = IMState.get();
        String user = state.getLoginUser();
        if (user == null) {
            state.answer(callback, IMState.ERR_SDK_NOT_LOGGED_IN, null);
            return;
        }
        int code = state.addFriend(user, application.getUserID(), application.getAddType());
        if (code == 0 || code == IMState.RESULT_WAIT_CONFIRM) {
            state.answer(callback, 0, new V2TIMFriendOperationResult(application.getUserID(), code, IMState.desc(code)));
        } else {
            state.answer(callback, code, null);
        }
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMState state = IMState.get();
        String user = state.getLoginUser();
        if (user == null) {
            state.answer(callback, IMState.ERR_SDK_NOT_LOGGED_IN, null);
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            int code = state.deleteFriend(user, id, deleteType);
            results.add(new V2TIMFriendOperationResult(id, code, IMState.desc(code)));
        }
        state.answer(callback, 0, results);
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMState state = IMState.get();
        String user = state.getLoginUser();
        if (user == null) {
            state.answer(callback, IMState.ERR_SDK_NOT_LOGGED_IN, null);
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            int code = state.addToBlackList(user, id);
            results.add(new V2TIMFriendOperationResult(id, code, IMState.desc(code)));
        }
        state.answer(callback, 0, results);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMState state = IMState.get();
        String user = state.getLoginUser();
        if (user == null) {
            state.answer(callback, IMState.ERR_SDK_NOT_LOGGED_IN, null);
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            int code = state.deleteFromBlackList(user, id);
            results.add(new V2TIMFriendOperationResult(id, code, IMState.desc(code)));
        }
        state.answer(callback, 0, results);
    }
}
