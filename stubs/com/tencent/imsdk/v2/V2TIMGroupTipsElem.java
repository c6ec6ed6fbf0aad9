/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMGroupTipsElem of the Tencent IM SDK: the body of a group
 * tips message (who did what to which members, or which group fields changed).
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a group tips message exactly as built. Only five tip types are defined here, while the SDK
 * also defines setting and cancelling an admin (5, 6) and member info changes (8).
 */
public class V2TIMGroupTipsElem {
    public static final int V2TIM_GROUP_TIPS_TYPE_JOIN = 1;
    public static final int V2TIM_GROUP_TIPS_TYPE_INVITE = 2;
    public static final int V2TIM_GROUP_TIPS_TYPE_QUIT = 3;
    public static final int V2TIM_GROUP_TIPS_TYPE_KICKED = 4;
    public static final int V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE = 7;

    private final String groupID;
    private final int type;
    private final V2TIMGroupMemberInfo opMember;
    private final List<V2TIMGroupMemberInfo> memberList;
    private final List<V2TIMGroupChangeInfo> groupChangeInfoList;

    V2TIMGroupTipsElem(String groupID, int type, V2TIMGroupMemberInfo opMember,
                       List<V2TIMGroupMemberInfo> memberList, List<V2TIMGroupChangeInfo> groupChangeInfoList) {
        this.groupID = groupID;
        this.type = type;
        this.opMember = opMember;
        this.memberList = memberList == null ? new ArrayList<>() : memberList;
        this.groupChangeInfoList = groupChangeInfoList == null ? new ArrayList<>() : groupChangeInfoList;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getType() {
        return type;
    }

    public V2TIMGroupMemberInfo getOpMember() {
        return opMember;
    }

    public List<V2TIMGroupMemberInfo> getMemberList() {
        return memberList;
    }

    public List<V2TIMGroupChangeInfo> getGroupChangeInfoList() {
        return groupChangeInfoList;
    }
}
