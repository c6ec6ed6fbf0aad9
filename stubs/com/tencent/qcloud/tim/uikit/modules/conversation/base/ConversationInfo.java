/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo of Tencent's
 * IM UI kit: one row of the conversation list (bare user or group ID, title, pinned, unread count
 * and last message), taken from an IM conversation.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Copies a V2TIMConversation into final fields once, in the constructor, and offers getters only,
 * so it cannot change later; the UI kit's ConversationInfo is a mutable bean filled through
 * setters.
 */
public class ConversationInfo {
    private final String conversationId;
    private final String id;
    private final boolean group;
    private final String title;
    private final String iconUrl;
    private final boolean top;
    private final int unRead;
    private final MessageInfo lastMessage;

    public ConversationInfo(V2TIMConversation conversation) {
        conversationId = conversation.getConversationID();
        group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        id = group ? conversation.getGroupID() : conversation.getUserID();
        title = conversation.getShowName();
        iconUrl = conversation.getFaceUrl();
        top = conversation.isPinned();
        unRead = conversation.getUnreadCount();
        lastMessage = conversation.getLastMessage() == null ? null : new MessageInfo(conversation.getLastMessage());
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getId() {
        return id;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }
}
