/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.message.MessageInfo of Tencent's IM UI kit: a
 * message as the chat list shows it (sender, own or not, and the text shown: the message text, or
 * a line told of a group tips message).
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.text.TextUtils;

import com.tencent.imsdk.v2.IMState;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * Wraps a V2TIMMessage and works out its type and shown text once, in the constructor; the UI
 * kit's MessageInfo has a separate type for each kind of message and group tip, while this stub
 * has only text and tips.
 */
public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0x00;
    public static final int MSG_TYPE_TIPS = 0x100;

    private final V2TIMMessage timMessage;
    private final int msgType;
    private final String extra;

    public MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
            msgType = MSG_TYPE_TIPS;
            extra = tipsText(timMessage.getGroupTipsElem());
        } else {
            // Every message that is not a group tip counts as text here, images and sound
            // included, and one with no text element shows an empty string.
            msgType = MSG_TYPE_TEXT;
            extra = timMessage.getTextElem() == null ? "" : timMessage.getTextElem().getText();
        }
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    public int getMsgType() {
        return msgType;
    }

    /** The text the chat list shows. */
    public String getExtra() {
        return extra;
    }

    private static String name(V2TIMGroupMemberInfo member) {
        return TextUtils.isEmpty(member.getNickName()) ? member.getUserID() : member.getNickName();
    }

    private static String names(List<V2TIMGroupMemberInfo> members) {
        StringBuilder builder = new StringBuilder();
        for (V2TIMGroupMemberInfo member : members) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name(member));
        }
        return builder.toString();
    }

    private static String tipsText(V2TIMGroupTipsElem elem) {
        String op = name(elem.getOpMember());
        switch (elem.getType()) {
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN:
                return names(elem.getMemberList()) + " 加入群聊";
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE:
                return op + " 邀请 " + names(elem.getMemberList()) + " 加入群聊";
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT:
                return op + " 退出群聊";
            case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED:
                return names(elem.getMemberList()) + " 被 " + op + " 移出群聊";
            default:
                StringBuilder builder = new StringBuilder();
                for (V2TIMGroupChangeInfo change : elem.getGroupChangeInfoList()) {
                    if (builder.length() > 0) {
                        builder.append("\n");
                    }
                    switch (change.getType()) {
                        case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME:
                            builder.append(op).append(" 修改群名称为 ").append(change.getValue());
                            break;
                        case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION:
                            builder.append(op).append(" 修改群简介为 ").append(change.getValue());
                            break;
                        case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION:
                            builder.append(op).append(" 修改群公告为 ").append(change.getValue());
                            break;
                        case V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL:
                            builder.append(op).append(" 修改了群头像");
                            break;
                        default:
                            // an owner change's value is the new owner's ID: shown by the IM profile's nickname
                            String owner = IMState.get().getUsersInfo(java.util.Collections.singletonList(change.getValue())).get(0).getNickName();
                            builder.append(op).append(" 将群主转让给 ").append(TextUtils.isEmpty(owner) ? change.getValue() : owner);
                            break;
                    }
                }
                return builder.toString();
        }
    }
}
