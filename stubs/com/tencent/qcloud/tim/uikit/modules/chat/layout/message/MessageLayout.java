/*
 * Stand-in for com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout of Tencent's
 * IM UI kit: the list of a chat's messages, a plain RecyclerView. Each row shows the sender's
 * avatar (a coloured dot with the first letter of the name) and the text, own messages on the
 * right; group tips are a grey centred line. A tap on the avatar and a long press on the text go
 * to the OnItemClickListener; positions count one header row, as in the kit.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.IMState;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private String conversationID;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the messages of a conversation and scrolls to the newest. */
    public void setMessages(String conversationID, List<MessageInfo> list) {
        this.conversationID = conversationID;
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    /** The long-press menu of a message: copy its text, or delete it from this conversation. */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        if (messageInfo == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra()));
            } else {
                IMState.get().deleteMessage(conversationID, messageInfo.getTimMessage());
            }
            return true;
        });
        menu.show();
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getMsgType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = ScreenUtil.getPxByDp(8);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MessageInfo info = messages.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            row.removeAllViews();
            Context context = row.getContext();
            int pad = ScreenUtil.getPxByDp(8);
            TextView content = new TextView(context);
            content.setTextColor(Color.parseColor("#333333"));
            if (info.getMsgType() == MessageInfo.MSG_TYPE_TIPS) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                content.setTextSize(12);
                content.setTextColor(Color.parseColor("#999999"));
                content.setText(info.getExtra());
                row.addView(content);
                return;
            }
            content.setTextSize(16);
            content.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(pad);
            bubble.setColor(Color.parseColor(info.isSelf() ? "#A0E75A" : "#FFFFFF"));
            content.setBackground(bubble);
            FaceManager.handlerEmojiText(content, info.getExtra(), false);
            int shown = position + 1;
            content.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, shown, info);
                }
                return true;
            });

            TextView icon = new TextView(context);
            int size = ScreenUtil.getPxByDp(40);
            icon.setGravity(Gravity.CENTER);
            icon.setTextColor(Color.WHITE);
            String name = TextUtils.isEmpty(info.getTimMessage().getNickName()) ? info.getFromUser()
                    : info.getTimMessage().getNickName();
            icon.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor(info.isSelf() ? "#3D8BE0" : "#F0913C"));
            icon.setBackground(dot);
            icon.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, shown, info);
                }
            });

            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (info.isSelf()) {
                row.setGravity(Gravity.END);
                contentParams.setMargins(size, 0, pad, 0);
                row.addView(content, contentParams);
                row.addView(icon, iconParams);
            } else {
                row.setGravity(Gravity.START);
                contentParams.setMargins(pad, 0, size, 0);
                row.addView(icon, iconParams);
                row.addView(content, contentParams);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
