/*
 * Fills a list adapter with groups, each row showing a rounded thumbnail, the group name, a member
 * count and the group number. Row views are inflated once and reused through a ViewHolder kept in
 * the view tag. Each bind rewrites all four views, so no value carries over from a recycled row.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * Describe: 个人群组列表适配器
 */
public class GroupUserGroupListAdapter extends HHSoftBaseAdapter<MsgGroupInfo> {

    public GroupUserGroupListAdapter(Context context, List<MsgGroupInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.group_item_user_group_list, null);
            holder.imageView = getViewByID(view, R.id.iv_group_head);
            holder.nameTextView = getViewByID(view, R.id.tv_group_name);
            holder.memberCountTextView = getViewByID(view, R.id.tv_group_member_count);
            holder.groupSNTextView = getViewByID(view, R.id.tv_group_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MsgGroupInfo groupInfo = getList().get(i);
        // The default rounded drawable is shown while the thumbnail loads, or in its place if it
        // does not.
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, groupInfo.getThumbImg(), holder.imageView);
        holder.nameTextView.setText(groupInfo.getGroupName());
        // The member count and the group number are each placed into a format string resource. The
        // wording therefore comes from resources, and only the value comes from the group.
        holder.memberCountTextView.setText(String.format(getContext().getString(R.string.group_member_count_format),
                groupInfo.getMemberNum()));
        holder.groupSNTextView.setText(String.format(getContext().getString(R.string.group_number_format),
                groupInfo.getGroupSN()));
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, memberCountTextView, groupSNTextView;
    }
}
