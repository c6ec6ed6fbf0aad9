/*
 * Shows a group's members in a paged list built on the base list activity, 16 per page, and opens
 * a member's profile on tap. getListData requests the members for the "groupID" extra and hands
 * the response object, or null on failure, to the base callback. Rows use GroupHostTransferAdapter
 * with its flag set to true.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupHostTransferAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.List;

/**
 * 群成员列表Activity
 */
public class GroupMemberListActivity extends HHSoftUIBaseListActivity<MsgGroupMember> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_member_title));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack listDataCallBack) {
		String groupID = getIntent().getStringExtra("groupID");
		// The groupID is read from the intent on each request; a failed request reports null to
		// the callback.
		addRequestCallToMap("groupMemberList", GroupDataManager.groupMemberList(groupID, (call, response) -> listDataCallBack.callBack(response.object), (call, e) -> listDataCallBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MsgGroupMember> list) {
		return new GroupHostTransferAdapter(getPageContext(), list, true);
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
		// position indexes the base class's page list; the profile screen gets the user ID as
		// "puserID".
		intent.putExtra("puserID", getPageListData().get(position).getUserID());
		startActivity(intent);
	}

}
