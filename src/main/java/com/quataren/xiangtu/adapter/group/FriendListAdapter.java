/*
 * Renders contact rows from a list of Indexables, each treated as a MsgUserRelation, with an index
 * header, a circular avatar and a display name. Whether a row shows its index header is decided by
 * isShowNextType from BaseIndexAdapter, and rows are recycled through a tag-held ViewHolder.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgUserRelation;
import com.quataren.xiangtu.view.indexlistview.BaseIndexAdapter;
import com.quataren.xiangtu.view.indexlistview.Indexables;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 通讯录朋友列表Adapter
 */
public class FriendListAdapter extends BaseIndexAdapter {

	public FriendListAdapter(Context context, List<Indexables> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.group_item_contact_list, null);
			holder.indexTextView = getViewByID(convertView, R.id.tv_add_member_index);
			holder.headImageView = getViewByID(convertView, R.id.iv_add_member);
			holder.nameTextView = getViewByID(convertView, R.id.tv_add_member_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every element of the list to be a MsgUserRelation; any other
		// Indexables type throws ClassCastException here.
		MsgUserRelation relation = (MsgUserRelation) getList().get(position);
		holder.indexTextView.setText(relation.getIndex());
		// Visibility is set in both branches on every bind, because a recycled row would otherwise
		// keep the header state of the item it showed before.
		if (isShowNextType(position)) {
			holder.indexTextView.setVisibility(View.VISIBLE);
		} else {
			holder.indexTextView.setVisibility(View.GONE);
		}
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, relation.getHeadImg(), holder.headImageView);
		// A non-empty remark wins over the nickname; a null or empty remark falls back to the
		// nickname, so remark "" with nickname "Li" shows "Li".
		holder.nameTextView.setText(TextUtils.isEmpty(relation.getRemarks()) ? relation.getNickName() : relation.getRemarks());
		return convertView;
	}

	private class ViewHolder {
		TextView indexTextView;
		ImageView headImageView;
		TextView nameTextView;
	}
}
