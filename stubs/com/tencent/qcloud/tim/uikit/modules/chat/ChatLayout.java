/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout of Tencent's IM UI kit: a
 * plain chat screen (a title line, the MessageLayout, an input field and a send button) over the
 * in-memory IM state. While it shows a chat, that chat's messages count as read.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.v2.IMState;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final EditText inputEditText;
    private final Button sendButton;
    private ChatInfo chatInfo;
    private String conversationID;

    private final IMState.Listener listener = new IMState.Listener() {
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
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        int pad = ScreenUtil.getPxByDp(8);

        titleBar = new TextView(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextSize(17);
        titleBar.setTextColor(Color.parseColor("#333333"));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getPxByDp(48)));

        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.setOrientation(HORIZONTAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.setBackgroundColor(Color.WHITE);
        inputLayout.setPadding(pad, pad, pad, pad);
        inputEditText = new EditText(context);
        inputEditText.setHint("请输入消息");
        inputEditText.setMaxLines(4);
        inputLayout.addView(inputEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputLayout.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /** Sets up the input: the send button sends the typed text as the logged-in user. */
    public void initDefault() {
        sendButton.setOnClickListener(v -> send());
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setText(info.getChatName());
        if (conversationID != null) {
            IMState.get().closeConversation(conversationID);
        }
        conversationID = IMState.conversationID(info.getType(), info.getId());
        IMState.get().removeListener(listener);
        IMState.get().addListener(listener);
        IMState.get().openConversation(conversationID);
        refresh();
    }

    /** Leaves the chat: its new messages count as unread again. */
    public void exitChat() {
        IMState.get().removeListener(listener);
        IMState.get().closeConversation(conversationID);
    }

    private void refresh() {
        if (conversationID == null) {
            return;
        }
        List<MessageInfo> list = new ArrayList<>();
        for (V2TIMMessage msg : IMState.get().getMessages(conversationID)) {
            list.add(new MessageInfo(msg));
        }
        messageLayout.setMessages(conversationID, list);
    }

    private void send() {
        String text = inputEditText.getText().toString();
        if (chatInfo == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMState state = IMState.get();
        int code = state.sendText(state.getLoginUser(), chatInfo.getType(), chatInfo.getId(), text);
        if (code == 0) {
            inputEditText.setText("");
        } else {
            Toast.makeText(getContext(), "发送失败：" + IMState.desc(code), Toast.LENGTH_SHORT).show();
        }
    }
}
