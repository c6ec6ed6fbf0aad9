/*
 * Binds group members into rows for removal: a circular avatar, the nickname, an age label with a
 * sex icon, an optional region, and a check box for picking members. Rows are reused through a
 * ViewHolder kept in the view tag, so each bind resets every visibility, listener and checked
 * state it touches. Position 0 is labelled as the host and position 1 starts the member section,
 * which relies on the list being in that order. Check box taps go, with the row position, to the
 * IAdapterViewClickListener from the constructor. Each member's isSelected is read back to set the
 * box on the next bind.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 群成员删除适配器
 */
public class GroupMemberRemoveListAdapter extends HHSoftBaseAdapter<MsgGroupMember> {
    private IAdapterViewClickListener clickListener;

    public GroupMemberRemoveListAdapter(Context context, List<MsgGroupMember> list,
                                        IAdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.group_item_member_remove_list, null);
            holder.indexTextView = getViewByID(view, R.id.tv_member_remove_index);
            holder.selectedBox = getViewByID(view, R.id.cb_member_remove);
            holder.headImageView = getViewByID(view, R.id.iv_member_remove_head);
            holder.nameTextView = getViewByID(view, R.id.tv_member_remove_name);
            holder.ageTextView = getViewByID(view, R.id.tv_member_remove_age);
            holder.regionNameTextView = getViewByID(view, R.id.tv_member_remove_region);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MsgGroupMember groupMember = getList().get(i);
        // Only the first two positions get a header: position 0 shows the host label, position 1
        // the member label, and position 2 or later hides it.
        if (i == 0 || 1 == i) {
            holder.indexTextView.setVisibility(View.VISIBLE);
            if (i == 0) {
                holder.indexTextView.setText(R.string.group_host);
            } else {
                holder.indexTextView.setText(R.string.group_member);
            }
        } else {
            holder.indexTextView.setVisibility(View.GONE);
        }

        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, groupMember.getHeadImg(),
                holder.headImageView);
        holder.nameTextView.setText(groupMember.getNickName());
        // Sex "1" picks the woman icon; any other value, null included, picks the man icon. The
        // icon is drawn at the start of the age text.
        holder.ageTextView.setCompoundDrawablesRelativeWithIntrinsicBounds("1".equals(groupMember.getSex()) ? R.drawable.sex_woman_white_icon : R.drawable.sex_man_white_icon, 0, 0, 0);
        holder.ageTextView.setText(groupMember.getAge());
        // A null or empty region hides the view so that no blank gap is left.
        if (TextUtils.isEmpty(groupMember.getRegionName())) {
            holder.regionNameTextView.setVisibility(View.GONE);
        } else {
            holder.regionNameTextView.setVisibility(View.VISIBLE);
            holder.regionNameTextView.setText(groupMember.getRegionName());
        }
        // Members of type "1" cannot be picked. The box is unchecked, stripped of its listener,
        // made unclickable and hidden with INVISIBLE so the row keeps its layout. Each step is
        // needed because a recycled row may still hold the listener and state of a member who
        // could be picked.
        if ("1".equals(groupMember.getMemberType())) {
            holder.selectedBox.setChecked(false);
            holder.selectedBox.setOnClickListener(null);
            holder.selectedBox.setClickable(false);
            holder.selectedBox.setVisibility(View.INVISIBLE);
        } else {
            // Every property cleared in the other branch is restored here, since this view may
            // last have shown a member of type "1".
            holder.selectedBox.setVisibility(View.VISIBLE);
            OnSingleClickListener listener = new OnSingleClickListener(i);
            holder.selectedBox.setClickable(true);
            holder.selectedBox.setOnClickListener(listener);
            holder.selectedBox.setChecked("1".equals(groupMember.getIsSelected()));
        }
        return view;
    }

    private class ViewHolder {
        TextView indexTextView, nameTextView, ageTextView, regionNameTextView;
        CheckBox selectedBox;
        ImageView headImageView;
    }

    private class OnSingleClickListener implements View.OnClickListener {

        private int posi;

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.adapterClickListener(posi, view);
            }
        }
    }
}
