// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter
// (not served by Maven Central): shows the chat lines in the live screen's ListView, the sender's
// name coloured by message type, and keeps the newest line in view.
package com.tencent.qcloud.xiaozhibo.common.msg;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    private final List<TCChatEntity> list;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        this.context = context;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setTextSize(14);
            textView.setTextColor(Color.WHITE);
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad * 2, pad, pad * 2, pad);
            textView.setShadowLayer(2, 1, 1, Color.BLACK);
        }
        TCChatEntity entity = list.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        String sender = entity.getSenderName();
        if (!TextUtils.isEmpty(sender)) {
            text.append(sender).append(' ');
            text.setSpan(new ForegroundColorSpan(nameColor(entity.getType())), 0, sender.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = text.length();
        text.append(entity.getContent() == null ? "" : entity.getContent());
        if (entity.getType() != 0) {
            text.setSpan(new ForegroundColorSpan(nameColor(entity.getType())), start, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        return textView;
    }

    private static int nameColor(int type) {
        switch (type) {
            case 1:
            case 2:
                return Color.rgb(0x9E, 0xE0, 0xFF);
            case 3:
                return Color.rgb(0xFF, 0x8A, 0xA8);
            default:
                return Color.rgb(0xFF, 0xD5, 0x4F);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listView != null && getCount() > 0) {
            listView.post(() -> listView.setSelection(getCount() - 1));
        }
    }
}
