/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult of the Tencent IM SDK: the
 * outcome of inviting or removing one group member.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberOperationResult {
    public static final int OPERATION_RESULT_FAIL = 0;
    public static final int OPERATION_RESULT_SUCC = 1;
    public static final int OPERATION_RESULT_INVALID = 2;

    private final String memberID;
    private final int result;

    V2TIMGroupMemberOperationResult(String memberID, int result) {
        this.memberID = memberID;
        this.result = result;
    }

    public String getMemberID() {
        return memberID;
    }

    public int getResult() {
        return result;
    }
}
