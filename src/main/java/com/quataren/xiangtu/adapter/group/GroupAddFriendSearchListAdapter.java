/*
 * Lists searched users with avatar, nickname, last time and a follow button whose label and tag
 * come from the isFollow code. A click on the button goes to the IAdapterViewClickListener with
 * the row position and the button view, so the caller can read the tag to tell which action
 * applies.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgUserRelation;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 搜索用户List适配器
 */
public class GroupAddFriendSearchListAdapter extends HHSoftBaseAdapter<MsgUserRelation> {

	/**
	 * May be null; clicks are then ignored.
	 */
	private IAdapterViewClickListener clickListener;

	public GroupAddFriendSearchListAdapter(Context context, List<MsgUserRelation> list, IAdapterViewClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.group_item_add_friend_list, null);
			holder.imageView = getViewByID(view, R.id.iv_friend_head);
			holder.nameTextView = getViewByID(view, R.id.tv_friend_name);
			holder.timeTextView = getViewByID(view, R.id.tv_friend_time);
			holder.addTextView = getViewByID(view, R.id.tv_friend_add);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MsgUserRelation relation = getList().get(i);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, relation.getHeadImg(), holder.imageView);
		holder.nameTextView.setText(relation.getNickName());
		holder.timeTextView.setText(relation.getLastTime());
		// Codes "0" and "3" show the followed label with a null tag, while "1", "2" and "4" show
		// the attention label tagged "attention". For example, a user with isFollow "2" gets the
		// attention text and the tag "attention".
		switch (relation.getIsFollow()) {
		case "0":
		case "3":
			holder.addTextView.setText(R.string.followed);
			holder.addTextView.setTag(null);
			break;
		case "1":
		case "2":
			holder.addTextView.setText(R.string.attention);
			holder.addTextView.setTag("attention");
			break;
		case "4":
			holder.addTextView.setText(R.string.attention);
			holder.addTextView.setTag("attention");
			break;
		}

		// A new listener is set on each bind so that the captured position i matches the item now
		// shown in a recycled row.
		holder.addTextView.setOnClickListener(v -> {
			if (null != clickListener) {
				clickListener.adapterClickListener(i, v);
			}
		});
		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView addTextView;
	}
}
