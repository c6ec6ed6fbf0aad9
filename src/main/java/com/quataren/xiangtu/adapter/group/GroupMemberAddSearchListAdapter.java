/*
 * Binds MsgUserRelation entries into rows with a circular avatar, a display name and a selection
 * check box. Each row's views are reused through a ViewHolder kept in the view's tag. Only the
 * first row shows a section label. A check box tap is passed, with the row position, to the
 * IAdapterViewClickListener given at construction. The adapter never changes the selection flag
 * itself, so a row's checked state comes only from the model each time it is bound.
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
import com.quataren.xiangtu.model.MsgUserRelation;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 群成员适配器
 */
public class GroupMemberAddSearchListAdapter extends HHSoftBaseAdapter<MsgUserRelation> {

    /**
     * May be null, in which case check box taps are ignored.
     */
    private IAdapterViewClickListener clickListener;

    public GroupMemberAddSearchListAdapter(Context context, List<MsgUserRelation> list,
                                           IAdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.group_item_member_add_list, null);
            holder.indexTextView = getViewByID(view, R.id.tv_add_member_index);
            holder.selectedBox = getViewByID(view, R.id.cb_add_member);
            holder.headImageView = getViewByID(view, R.id.iv_add_member);
            holder.nameTextView = getViewByID(view, R.id.tv_add_member_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MsgUserRelation relation = getList().get(i);
        // The label text is set on every row but shown only at position 0, so the whole list sits
        // under one contact heading.
        holder.indexTextView.setText(R.string.contact);
        if (i == 0) {
            holder.indexTextView.setVisibility(View.VISIBLE);
        } else {
            holder.indexTextView.setVisibility(View.GONE);
        }
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, relation.getHeadImg(),
                holder.headImageView);
        // A null or empty remark falls back to the nickname; any non-empty remark is shown instead
        // of the nickname.
        holder.nameTextView.setText(TextUtils.isEmpty(relation.getRemarks()) ? relation.getNickName()
                : relation.getRemarks());

        // A new listener is made on each bind and holds the current position, so a recycled row
        // never reports the position it showed before.
        OnSingleClickListener listener = new OnSingleClickListener(i);
        holder.selectedBox.setOnClickListener(listener);
        // The checked state is read from the model, not from the user's tap. A tap stays checked
        // on a later bind only if the caller sets isSelected to "1"; any other value, null
        // included, shows unchecked.
        holder.selectedBox.setChecked("1".equals(relation.getIsSelected()));
        return view;
    }

    private class ViewHolder {
        TextView indexTextView;
        CheckBox selectedBox;
        ImageView headImageView;
        TextView nameTextView;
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
