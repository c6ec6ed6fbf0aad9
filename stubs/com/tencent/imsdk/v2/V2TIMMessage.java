/*
 * Stand-in for com.tencent.imsdk.v2.V2TIMMessage of the Tencent IM SDK: one message of a one-to-one
 * or group conversation, a text message or a group tips message.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    private final String msgID;
    private final String sender;
    private final String nickName;
    private final String faceUrl;
    private final String receiver;
    private final String groupID;
    private final long timestamp;
    private final int elemType;
    private final V2TIMTextElem textElem;
    private final V2TIMGroupTipsElem groupTipsElem;

    V2TIMMessage(String msgID, String sender, String nickName, String faceUrl, String receiver, String groupID,
                 int elemType, V2TIMTextElem textElem, V2TIMGroupTipsElem groupTipsElem) {
        this.msgID = msgID;
        this.sender = sender;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.receiver = receiver;
        this.groupID = groupID;
        // The time comes from the device clock when the object is built. In the IM SDK it is the
        // server's time for the message.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.elemType = elemType;
        this.textElem = textElem;
        this.groupTipsElem = groupTipsElem;
    }

    public String getMsgID() {
        return msgID;
    }

    /** The sender's user ID; empty for group tips, which the service sends. */
    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** For a one-to-one message, the other party as the logged-in user sees it; null for a group. */
    public String getUserID() {
        if (groupID != null) {
            return null;
        }
        return isSelf() ? receiver : sender;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMGroupTipsElem getGroupTipsElem() {
        return groupTipsElem;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(IMState.get().getLoginUser());
    }
}
