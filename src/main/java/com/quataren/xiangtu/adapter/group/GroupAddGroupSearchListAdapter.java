/*
 * Lists searched groups with thumbnail, name, formatted group number and a button that either
 * starts a chat or applies to join. The button's label and tag depend on isJoin, and a click goes
 * to the IAdapterViewClickListener with the row position and the button view, so the caller can
 * tell "chat" from "add" by the tag.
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
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 搜索群组List适配器
 */
public class GroupAddGroupSearchListAdapter extends HHSoftBaseAdapter<MsgGroupInfo> {

	/**
	 * May be null; button clicks then do nothing.
	 */
	private IAdapterViewClickListener clickListener;

	public GroupAddGroupSearchListAdapter(Context context, List<MsgGroupInfo> list, IAdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.group_item_add_group_list, null);
			holder.imageView = getViewByID(view, R.id.iv_group_head);
			holder.nameTextView = getViewByID(view, R.id.tv_group_name);
			holder.groupSNTextView = getViewByID(view, R.id.tv_group_number);
			holder.joinTextView = getViewByID(view, R.id.tv_group_apply);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MsgGroupInfo relation = getList().get(i);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, relation.getThumbImg(), holder.imageView);
		holder.nameTextView.setText(relation.getGroupName());
		// The group_number_format resource is filled by String.format with the group SN as its one
		// argument.
		holder.groupSNTextView.setText(String.format(getContext().getString(R.string.group_number_format), relation.getGroupSN()));
		// Only the exact string "1" counts as joined; null or any other value gets the apply label
		// and the "add" tag.
		if ("1".equals(relation.getIsJoin())) {// 已在群组
			holder.joinTextView.setText(R.string.group_chat_start);
			holder.joinTextView.setTag("chat");
		} else {// 未入群
			holder.joinTextView.setText(R.string.group_apply_join);
			holder.joinTextView.setTag("add");
		}

		// Set again on every bind so the captured index i follows row recycling instead of
		// pointing at the row's first item.
		holder.joinTextView.setOnClickListener(v -> {
			if (null != clickListener) {
				clickListener.adapterClickListener(i, v);
			}
		});
		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView groupSNTextView;
		TextView joinTextView;
	}
}
