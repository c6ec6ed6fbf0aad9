/*
 * Shows system messages in a ListView, one recycled row per SystemMessageInfo with title, date,
 * content and an unread marker. getView inflates and caches the row's views in a ViewHolder tag on
 * first use, then binds the item at that position.
 */
package com.quataren.xiangtu.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.SystemMessageInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * <p>Title:UserSettingSystemMessageAdapter</p>
 * <p>type:UserSettingSystemMessageAdapter</p>
 */

public class UserSettingSystemMessageAdapter extends HHSoftBaseAdapter<SystemMessageInfo> {
    /**
     * The raw List is handed to the base adapter, which getView reads back as SystemMessageInfo
     * items.
     */
    public UserSettingSystemMessageAdapter(Context context, List list) {
        super(context, list);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its child views; reused rows supply the
        // holder through their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.user_item_setting_system_message, null);
            holder.systemImageView = getViewByID(convertView, R.id.iv_user_setting_system_message_img);
            holder.readImageView = getViewByID(convertView, R.id.iv_user_setting_system_message_is_read);
            holder.titleTextView = getViewByID(convertView, R.id.tv_user_setting_system_message_title);
            holder.dateTextView = getViewByID(convertView, R.id.tv_user_setting_system_message_date);
            holder.contentTextView = getViewByID(convertView, R.id.tv_user_setting_system_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessageInfo info = getList().get(position);
        holder.titleTextView.setText(info.getTitle());
        holder.dateTextView.setText(info.getAddTime());
        holder.contentTextView.setText(info.getContent());
        // The marker is visible only when the read flag is exactly "0"; otherwise it is INVISIBLE,
        // so the row layout keeps the same width either way.
        holder.readImageView.setVisibility("0".equals(info.getIsRead()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        /**
         * 系统消息图片
         */
        ImageView systemImageView;
        /**
         * 是否已读图片
         */
        ImageView readImageView;
        /**
         * 标题
         */
        TextView titleTextView;
        /**
         * 日期
         */
        TextView dateTextView;
        /**
         * 内容
         */
        TextView contentTextView;
    }
}
