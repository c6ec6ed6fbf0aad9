/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit of
 * Tencent's IM UI kit: the logged-in user's conversation list, pinned conversations and unread
 * total, read from the in-memory IM state and kept current as it changes. Unread watchers hear of
 * every change of the total, on the main thread.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.IMState;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManagerKit {

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final ConversationProvider provider = new ConversationProvider();
    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    private int lastUnread = -1;

    private ConversationManagerKit() {
        IMState.get().addListener(new IMState.Listener() {
            @Override
            public void onNewMessage(V2TIMMessage msg) {
            }

            @Override
            public void onForceOffline() {
            }

            @Override
            public void onChanged() {
                refresh();
            }
        });
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    private void refresh() {
        List<ConversationInfo> list = new ArrayList<>();
        for (V2TIMConversation conversation : IMState.get().getConversationList()) {
            list.add(new ConversationInfo(conversation));
        }
        provider.setDataSource(list);
        int total = IMState.get().getUnreadTotal();
        if (total != lastUnread) {
            lastUnread = total;
            for (MessageUnreadWatcher watcher : unreadWatchers) {
                watcher.updateUnread(total);
            }
        }
    }

    /** Answers with the conversation provider, or an error when no user is logged in. */
    public void loadConversation(IUIKitCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (IMState.get().getLoginUser() == null) {
                if (callBack != null) {
                    callBack.onError("ConversationManagerKit", 6014, IMState.desc(6014));
                }
                return;
            }
            refresh();
            if (callBack != null) {
                callBack.onSuccess(provider);
            }
        });
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    public int getUnreadTotal() {
        return IMState.get().getUnreadTotal();
    }

    public boolean isTopConversation(String conversationID) {
        return IMState.get().isPinned(conversationID);
    }

    public void setConversationTop(String conversationID, boolean isTop) {
        IMState.get().setPinned(conversationID, isTop);
    }

    public void deleteConversation(String conversationID) {
        IMState.get().deleteConversation(conversationID);
    }
}
