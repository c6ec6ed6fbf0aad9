/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMGroupManager of the Tencent IM SDK: group operations of
 * the logged-in user on the in-memory IM state (IMState), answered on the main thread.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    V2TIMGroupManager() {
    }

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
                            V2TIMValueCallback<String> callback) {
        IMState state = IMState.get();
        List<String> ids = new ArrayList<>();
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                ids.add(member.getUserID());
            }
        }
        int[] error = {0};
        String groupID = state.createGroup(state.getLoginUser(), info, ids, error);
        state.answer(callback, error[0], groupID);
    }

    public void inviteUserToGroup(String groupID, List<String> userList,
                                  V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMState state = IMState.get();
        int[] error = {0};
        List<V2TIMGroupMemberOperationResult> results = state.inviteToGroup(state.getLoginUser(), groupID, userList, error);
        state.answer(callback, error[0], results);
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMState state = IMState.get();
        int[] error = {0};
        // The reason argument is not used in this stub, whereas the IM SDK sends it to the service
        // with the kick request.
        List<V2TIMGroupMemberOperationResult> results = state.kickFromGroup(state.getLoginUser(), groupID, memberList, error);
        state.answer(callback, error[0], results);
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.transferGroupOwner(state.getLoginUser(), groupID, userID));
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.setGroupInfo(state.getLoginUser(), info));
    }

    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        IMState state = IMState.get();
        state.answer(callback, state.setReceiveMessageOpt(state.getLoginUser(), groupID, opt));
    }
}
