/*
 * Shows invited users with an avatar, a nickname, a registration time and a points line. The row
 * views are found once per inflated row through getViewByID and kept in a ViewHolder tag for
 * recycled rows.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 邀请好友列表
 */
public class UserInviteListAdapter extends HHSoftBaseAdapter<UserInfo> {
    public UserInviteListAdapter(Context context, List<UserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_item_invite, null);
            viewHolder = new ViewHolder();
            viewHolder.headImageView = (ImageView) getViewByID(convertView, R.id.iv_user_invite_head_img);
            viewHolder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_user_invite_name);
            viewHolder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_user_invite_time);
            viewHolder.integralTextView = (TextView) getViewByID(convertView, R.id.tv_user_invite_integral);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserInfo info = getList().get(position);
        // The avatar loads as a circle image, with the default head drawable passed as the
        // placeholder resource.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(),
                viewHolder.headImageView);
        viewHolder.nameTextView.setText(info.getNickName());
        viewHolder.timeTextView.setText(info.getRegistTime());
        // The points line fills the format resource with the fixed string "10", so every row shows
        // the same value whatever the item holds.
        viewHolder.integralTextView.setText(String.format(getContext().getString(R.string.invite_integral_count), "10"));
        return convertView;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView, timeTextView, integralTextView;
    }
}
