/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider
 * of Tencent's IM UI kit: the conversations a conversation list shows.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public interface IConversationProvider {
    List<ConversationInfo> getDataSource();
}
