/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup
 * of Tencent's IM UI kit: the row a custom message is drawn into.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

public interface ICustomMessageViewGroup {
}
