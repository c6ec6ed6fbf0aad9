/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMGroupChangeInfo of the Tencent IM SDK: one changed field
 * of a group, carried by a group tips message.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupChangeInfo {
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NAME = 1;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION = 2;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION = 3;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL = 4;
    public static final int V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER = 5;

    private final int type;
    private final String value;

    V2TIMGroupChangeInfo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "V2TIMGroupChangeInfo--->type:" + type + ", value:" + value;
    }
}
