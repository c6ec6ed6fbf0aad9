/*
 * Binds FriendInfo entries to rows that show a circular head image and a nickname. Inflated rows
 * are reused through a ViewHolder kept in the view's tag, and the list and context come from
 * HHSoftBaseAdapter.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.FriendInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 通讯录黑名单列表Adapter
 */
public class FriendBlackListAdapter extends HHSoftBaseAdapter<FriendInfo> {

	public FriendBlackListAdapter(Context context, List<FriendInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is offered, so the layout is inflated and its
		// child views are looked up once and cached in the tag; recycled rows read that holder
		// back instead of searching the views again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.group_item_friend_black_list, null);
			holder.imageView = getViewByID(convertView, R.id.iv_user_head);
			holder.nameTextView = getViewByID(convertView, R.id.tv_user_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendInfo info = getList().get(position);
		// The default head drawable is passed as the placeholder shown for the head image.
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), holder.imageView);
		holder.nameTextView.setText(info.getNickName());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
	}
}
