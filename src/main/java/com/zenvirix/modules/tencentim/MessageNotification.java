/*
 * Turns one incoming IM message into a system notification. It picks the conversation ID and
 * title, builds the text, wraps a ChatInfo in the launch intent and posts the notification. The
 * notification ID and the PendingIntent request code both come from the conversation ID, and
 * FLAG_UPDATE_CURRENT refreshes the stored extras for that conversation. A single lazily created
 * instance is shared, and notify needs only the application context.
 */
package com.zenvirix.modules.tencentim;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.HuahanApplication;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenvirix.modules.tencentim.chat.ChatActivity;

/**
 * 收到IM新消息时发出系统通知，点击打开对应的聊天界面。同一会话的新通知替换旧通知。
 */
public class MessageNotification {
    private static final String CHANNEL_ID = "com.quataren.xiangtu.im";

    /**
     * The holder class delays creating the instance until getInstance is first called, and JVM
     * class initialization guarantees this happens only once.
     */
    private static class SingletonHolder {
        private static final MessageNotification INSTANCE = new MessageNotification();
    }

    public static MessageNotification getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MessageNotification() {
    }

    public void notify(V2TIMMessage msg) {
        Context context = HuahanApplication.getMyApplicationContext();
        // A non-empty group ID marks a group message; otherwise the sender's user ID identifies
        // the one-to-one chat.
        boolean isGroup = !TextUtils.isEmpty(msg.getGroupID());
        String chatID = isGroup ? msg.getGroupID() : msg.getUserID();
        // Group notifications use the group ID as their title. One-to-one notifications use the
        // nickname, falling back to the sender ID when the nickname is empty.
        String title = isGroup ? msg.getGroupID() : (TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName());
        String content;
        // Only text elements show their own text. Any other element type, or a missing text
        // element, gets a fixed string instead.
        if (V2TIMMessage.V2TIM_ELEM_TYPE_TEXT == msg.getElemType() && msg.getTextElem() != null) {
            content = msg.getTextElem().getText();
            // In groups the sender's nickname is put in front, so "Tom" and "hi" become "Tom：hi".
            if (isGroup && !TextUtils.isEmpty(msg.getNickName())) {
                content = msg.getNickName() + "：" + content;
            }
        } else {
            content = context.getString(R.string.im_notification_group_tips);
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(isGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(chatID);
        chatInfo.setChatName(title);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // hashCode may be negative and can collide; a null chat ID maps to 0. Using the same value
        // as the request code keeps different chats' PendingIntents apart. Otherwise they would
        // share one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its extras.
        int notifyID = chatID == null ? 0 : chatID.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Recreating an existing channel does no harm, so this
        // runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.im_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setWhen(msg.getTimestamp() * 1000)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notifyID, builder.build());
    }
}
