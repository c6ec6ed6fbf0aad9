/*
 * Shows an index-grouped contact list for choosing group members, each row with a section letter,
 * checkbox, circular avatar and display name. Each checkbox is drawn from the item's isSelected
 * flag. The adapter never changes that flag itself: it passes each checkbox click, with its
 * position and view, to the IAdapterViewClickListener, so any change in selection has to come from
 * the listener's owner and shows on the next bind.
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
import com.quataren.xiangtu.view.indexlistview.BaseIndexAdapter;
import com.quataren.xiangtu.view.indexlistview.Indexables;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 首字母检索联系人列表Adapter
 */
public class GroupMemberAddListAdapter extends BaseIndexAdapter {
	/**
	 * May be null; clicks then reach no one.
	 */
	private IAdapterViewClickListener clickListener;

	public GroupMemberAddListAdapter(Context context, List<Indexables> list, IAdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.group_item_member_add_list, null);
			holder.indexTextView = getViewByID(convertView, R.id.tv_add_member_index);
			holder.selectedBox = getViewByID(convertView, R.id.cb_add_member);
			holder.headImageView = getViewByID(convertView, R.id.iv_add_member);
			holder.nameTextView = getViewByID(convertView, R.id.tv_add_member_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast requires every element of the list to be a MsgUserRelation; any other
		// Indexables type throws ClassCastException.
		MsgUserRelation relation = (MsgUserRelation) getList().get(position);
		holder.indexTextView.setText(relation.getIndex());
		// Set in both branches so that a recycled row does not keep the header state of its
		// previous item.
		if (isShowNextType(position)) {
			holder.indexTextView.setVisibility(View.VISIBLE);
		} else {
			holder.indexTextView.setVisibility(View.GONE);
		}
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, relation.getHeadImg(), holder.headImageView);
		// A non-empty remark wins over the nickname; a null or empty remark falls back to the
		// nickname.
		holder.nameTextView.setText(TextUtils.isEmpty(relation.getRemarks()) ? relation.getNickName() : relation.getRemarks());
		// A fresh listener on each bind ties the click to the position now shown by a recycled
		// row.
		GroupMemberAddListAdapter.OnSingleClickListener listener = new GroupMemberAddListAdapter.OnSingleClickListener(position);
		holder.selectedBox.setOnClickListener(listener);
		// Only "1" counts as selected. A tap toggles the CheckBox on screen, but the next bind
		// resets it from the flag.
		holder.selectedBox.setChecked("1".equals(relation.getIsSelected()));
		return convertView;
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
			// With no listener the tap only toggles the box on screen, and the model flag stays as
			// it was.
			if (null != clickListener) {
				clickListener.adapterClickListener(posi, view);
			}
		}
	}
}
