/*
 * Shows live room members with a rounded head image, name, account ID and a follow area. The
 * current user's ID is read once in the constructor and compared with each row's user ID. The
 * user's own row hides the follow area. Every other row shows a label chosen by follow state and
 * reports taps on the follow area to the listener.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveMemberInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 描述: 成员列表
 */
public class LiveMemberListAdapter extends HHSoftBaseAdapter<LiveMemberInfo> {

    private String userID;
    private IAdapterViewClickListener listener;

    public LiveMemberListAdapter(Context context, List<LiveMemberInfo> list, IAdapterViewClickListener clickListener) {
        super(context, list);
        this.listener = clickListener;
        // Read only once, so a different signed-in user needs a new adapter before the comparison
        // uses the new ID.
        userID = UserInfoUtils.getUserID(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.live_item_member_list, null);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_member_head);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_member_name);
            holder.accountIDTextView = (TextView) getViewByID(convertView, R.id.tv_member_account_id);
            holder.followLayout = (LinearLayout) getViewByID(convertView, R.id.ll_member_follow);
            holder.followTextView = (TextView) getViewByID(convertView, R.id.tv_member_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveMemberInfo memberInfo = getList().get(position);

        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_head, memberInfo.getHeadImg(), holder.imageView);
        holder.nameTextView.setText(memberInfo.getNickName());
        holder.accountIDTextView.setText(String.format(getContext().getString(R.string.friend_id_number_format), memberInfo.getAccountID()));

        // The row's user ID must be non-null here, because equals is called on it.
        if (memberInfo.getUserID().equals(userID)) {
            // Hiding the whole area also means no click listener is set on this row during this
            // bind.
            holder.followLayout.setVisibility(View.GONE);
        } else {
            holder.followLayout.setVisibility(View.VISIBLE);

            // An isFollow of "0" or "3" selects the cancel_attention string. Every other value,
            // null included, selects the attention string.
            if (!"0".equals(memberInfo.getIsFollow()) && !"3".equals(memberInfo.getIsFollow())) {
                holder.followTextView.setText(R.string.attention);
            } else {
                holder.followTextView.setText(R.string.cancel_attention);
            }
            // Set again on every bind so that a recycled row reports its current position. A null
            // listener makes taps do nothing.
            holder.followLayout.setOnClickListener(v -> {
                if (null != listener) {
                    listener.adapterClickListener(position, v);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the five child views of one row, including both the follow container and its label.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView accountIDTextView;
        LinearLayout followLayout;
        TextView followTextView;
    }
}
