/*
 * Renders group member tiles, each either a member avatar with a name or an add or remove action
 * tile, chosen by itemType. Tile size is worked out from the screen width once, when a row is
 * inflated, and recycled rows keep it.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 团队信息成员List适配器
 */
public class GroupInfoMemberListAdapter extends HHSoftBaseAdapter<MsgGroupMember> {

	public GroupInfoMemberListAdapter(Context context, List<MsgGroupMember> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.group_item_info_member_list, null);
			holder.imageView = getViewByID(view, R.id.iv_group_member_head);
			holder.nameTextView = getViewByID(view, R.id.tv_group_member_name);
			// Screen width minus six 25dp gaps, divided by five, gives the side of a square tile.
			// For example, 1080px at 3x density gives 1080 - 75*6 = 630, and 630/5 = 126px.
			int width = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 25) * 6;
			int height = width / 5;
			// Sized only at inflation, since every tile has the same size and recycled views keep
			// their layout params.
			holder.imageView.getLayoutParams().width = height;
			holder.imageView.getLayoutParams().height = height;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MsgGroupMember relation = getList().get(i);
		// Action tiles hide the name with INVISIBLE rather than GONE, so they keep the space of
		// the name line and line up with member tiles.
		if ("add".equals(relation.getItemType())) {
			holder.imageView.setImageResource(R.drawable.group_member_add);
			holder.nameTextView.setVisibility(View.INVISIBLE);
		} else if ("cut".equals(relation.getItemType())) {
			holder.imageView.setImageResource(R.drawable.group_member_cut);
			holder.nameTextView.setVisibility(View.INVISIBLE);
		} else {
			// This branch makes the name visible again, because a recycled view may come from an
			// action tile that hid it.
			HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, relation.getHeadImg(), holder.imageView);
			holder.nameTextView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(relation.getNickName());
		}
		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
	}
}
