/*
 * Lists group members either for plain display or for picking a new group host. In member-list
 * mode a row shows only avatar, name, age with a sex icon and region, with the index label and
 * checkbox hidden. In transfer mode the first two rows carry the host and member section labels,
 * and rows whose memberType is "1" get an invisible, unclickable checkbox. Every other row's
 * checkbox click goes through OnSingleClickListener, which updates the isSelected flags and
 * clickPosition and then refreshes the whole list.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 群主转让Adapter
 */
public class GroupHostTransferAdapter extends HHSoftBaseAdapter<MsgGroupMember> {

	/**
	 * Position of the currently chosen member. 0 is the value for no choice, both at start and
	 * after deselecting, so onClick never clears the flag at row 0.
	 */
	private int clickPosition;

	/**
	 * True selects the display-only member-list mode; the two-argument constructor leaves it
	 * false, which is transfer mode.
	 */
	private boolean isMemberList;

	public GroupHostTransferAdapter(Context context, List<MsgGroupMember> list) {
		super(context, list);
		this.isMemberList = false;
	}

	public GroupHostTransferAdapter(Context context, List<MsgGroupMember> list, boolean isMemberList) {
		super(context, list);
		this.isMemberList = isMemberList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.group_item_member_remove_list, null);
			holder.indexTextView = getViewByID(convertView, R.id.tv_member_remove_index);
			holder.selectedBox = getViewByID(convertView, R.id.cb_member_remove);
			holder.headImageView = getViewByID(convertView, R.id.iv_member_remove_head);
			holder.nameTextView = getViewByID(convertView, R.id.tv_member_remove_name);
			holder.ageTextView = getViewByID(convertView, R.id.tv_member_remove_age);
			holder.regionNameTextView = getViewByID(convertView, R.id.tv_member_remove_region);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgGroupMember info = getList().get(position);
		if (isMemberList) {
			holder.indexTextView.setVisibility(View.GONE);
			holder.selectedBox.setVisibility(View.GONE);
			// With the index label and checkbox hidden, the avatar gets a 15dp left margin. The
			// cast requires the avatar's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.headImageView.getLayoutParams();
			params.leftMargin = HHSoftDensityUtils.dip2px(getContext(), 15);
			holder.selectedBox.setChecked(false);
		} else {
			// Position 0 shows the host label and position 1 the member label; every later row
			// hides the label.
			if (position == 0 || 1 == position) {
				holder.indexTextView.setVisibility(View.VISIBLE);
				if (position == 0) {
					holder.indexTextView.setText(R.string.group_host);
				} else {
					holder.indexTextView.setText(R.string.group_member);
				}
			} else {
				holder.indexTextView.setVisibility(View.GONE);
			}

			holder.selectedBox.setVisibility(View.VISIBLE);
			if (clickPosition == position) {
				holder.selectedBox.setChecked(true);
			} else {
				holder.selectedBox.setChecked(false);
			}
			// For non-host rows the checked state set just above is overwritten from isSelected,
			// so the model flag, not clickPosition, decides what is drawn.
			if ("1".equals(info.getMemberType())) {// 群主
				holder.selectedBox.setChecked(false);
				holder.selectedBox.setOnClickListener(null);
				holder.selectedBox.setClickable(false);
				holder.selectedBox.setVisibility(View.INVISIBLE);
			} else {// 群员
				holder.selectedBox.setVisibility(View.VISIBLE);
				OnSingleClickListener listener = new GroupHostTransferAdapter.OnSingleClickListener(position);
				holder.selectedBox.setClickable(true);
				holder.selectedBox.setOnClickListener(listener);
				holder.selectedBox.setChecked("1".equals(info.getIsSelected()));
			}
		}
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), holder.headImageView);
		holder.nameTextView.setText(info.getNickName());
		// Sex "1" picks the woman icon; any other value, including null, picks the man icon.
		holder.ageTextView.setCompoundDrawablesRelativeWithIntrinsicBounds("1".equals(info.getSex()) ? R.drawable.sex_woman_white_icon : R.drawable.sex_man_white_icon, 0, 0, 0);
		holder.ageTextView.setText(info.getAge());
		// Hidden when empty so that a recycled row does not keep an earlier member's region.
		if (TextUtils.isEmpty(info.getRegionName())) {
			holder.regionNameTextView.setVisibility(View.GONE);
		} else {
			holder.regionNameTextView.setVisibility(View.VISIBLE);
			holder.regionNameTextView.setText(info.getRegionName());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView indexTextView;
		CheckBox selectedBox;
		ImageView headImageView;
		TextView nameTextView;
		TextView ageTextView;
		TextView regionNameTextView;
	}

	/**
	 * Holds the row position fixed at bind time, so a click acts on the item that was bound there.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi;

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		/**
		 * Tapping the selected member clears its flag and resets clickPosition to 0. Tapping
		 * another member clears the flag at the old clickPosition unless that is 0, then marks the
		 * new one: with the choice moving from 3 to 5, row 3 becomes "0", row 5 becomes "1" and
		 * clickPosition becomes 5. notifyDataSetChanged then redraws every row from the flags.
		 */
		@Override
		public void onClick(View view) {
			MsgGroupMember memberInfo = getList().get(posi);
			if ("1".equals(memberInfo.getIsSelected())) {// 选中
				memberInfo.setIsSelected("0");
				clickPosition = 0;
			} else {// 未选中
				if (clickPosition != 0) {
					getList().get(clickPosition).setIsSelected("0");
				}
				memberInfo.setIsSelected("1");
				clickPosition = posi;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Lets the caller restore or reset the chosen position; it does not touch any isSelected flag
	 * or refresh the list.
	 */
	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}

	public int getClickPosition() {
		return clickPosition;
	}
}
