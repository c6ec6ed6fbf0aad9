/*
 * Lets the user pick friends, either to start a new group chat or to add them to an existing
 * group. onCreate reads the preselected members and group ID from the intent, styles the finish
 * button and shows the loading state. onPageLoad fetches the friend index, and setValueByModel
 * builds the top search bar, marks preselected friends and fills the indexed list. Clicks in the
 * main list and in the search results both flip the isSelected flag on the same MsgUserRelation
 * objects and keep selectedUserList in step. setTopHead then redraws the count and the avatar row,
 * and the finish button either returns the selection or sends an invite request.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupMemberAddListAdapter;
import com.quataren.xiangtu.adapter.group.GroupMemberAddSearchListAdapter;
import com.quataren.xiangtu.adapter.group.GroupMemberSearchHeadListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.model.MsgUserRelation;
import com.quataren.xiangtu.model.viewmodel.FriendIndexInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.indexlistview.HHIndexListView;
import com.quataren.xiangtu.view.indexlistview.Indexables;
import com.quataren.xiangtu.view.recyclerview.SpacesItemDecoration;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成员添加
 */
public class GroupMemberAddActivity extends HHSoftUIBaseLoadActivity {
	/**
	 * Response of the friend-index request; its friends list feeds the indexed list and the
	 * search.
	 */
	private FriendIndexInfo indexInfo;
	private HHIndexListView indexListView;
	private ListView searchListView;
	private List<Indexables> userRelationList;
	private FrameLayout searchLayout;
	private EditText searchEditText;
	private RecyclerView recyclerView;
	private GroupMemberSearchHeadListAdapter headListAdapter;
	private int itemWidth;
	private int itemDecoration;
	/**
	 * selectedUserList is the live selection shown in the avatar row and returned or invited;
	 * selectedMemberList is only the incoming "list" extra, used once to preselect friends.
	 */
	private List<MsgGroupMember> selectedUserList;
	private List<MsgGroupMember> selectedMemberList;
	/**
	 * Cleared and refilled on every search; the search adapter is built on this same list
	 * instance.
	 */
	private List<MsgUserRelation> searchUserList = new ArrayList<>();
	/**
	 * Caps how many avatars set the row width; past six the RecyclerView keeps its width and
	 * scrolls.
	 */
	private int headMaxSize = 6;
	private String groupID;
	private boolean isGroupCreate = true;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedUserList = new ArrayList<>();
		// The "list" extra may be absent; null becomes an empty list so setValueByModel can loop
		// over it without a check.
		selectedMemberList = (List<MsgGroupMember>) getIntent().getSerializableExtra("list");
		if (null == selectedMemberList) {
			selectedMemberList = new ArrayList<>();
		}
		groupID = getIntent().getStringExtra("groupID");
		// A missing or empty ID becomes "0", which selects creation mode for both the title and
		// the finish button.
		groupID = TextUtils.isEmpty(groupID) ? "0" : groupID;
		// Six avatar slots share the screen width left after 165dp. For example, on a 1080px
		// screen at 3x density, 165dp is 495px, so (1080-495)/6 = 97px per slot. This value is
		// also the row height.
		itemWidth = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 165)) / 6;
		itemDecoration = HHSoftDensityUtils.dip2px(getPageContext(), 5);
		if ("0".equals(groupID)) {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_start_group_chat));
		} else {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_member_add));
		}
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().moreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
		topViewManager().moreTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().moreTextView().setBackgroundResource(R.drawable.shape_bg_yellow_90);
		topViewManager().moreTextView().setIncludeFontPadding(false);
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 15);
		topViewManager().moreTextView().setPadding(padding, 0, padding, 0);
		// Starts at a count of 0; setTopHead rewrites it after each selection change.
		topViewManager().moreTextView()
				.setText(String.format(getPageContext().getString(R.string.group_finish_format), 0));
		topViewManager().moreTextView().setTextSize(14);
		topViewManager().moreTextView().setGravity(Gravity.CENTER);
		topViewManager().moreTextView().getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 30);
		topViewManager().moreLayout().setGravity(Gravity.CENTER_VERTICAL);
		topViewManager().moreLayout().setPadding(padding, 0, padding, 0);
		// Does nothing while nothing is selected. In creation mode the selection goes back in the
		// "list" extra with RESULT_OK; otherwise the selected users are invited.
		topViewManager().moreTextView().setOnClickListener(v -> {
			if (selectedUserList != null && selectedUserList.size() > 0) {
				if ("0".equals(groupID)) {
					Intent intent = new Intent();
					intent.putExtra("list", (Serializable) selectedUserList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					inviteUserToGroup();
				}
			}
		});
		topViewManager().lineView().setVisibility(View.GONE);
		initView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * Inflates the shared layout holding the indexed list, the search overlay frame and the search
	 * result list, and adds it to the page container.
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_listview_index, null);
		indexListView = (HHIndexListView) getViewByID(view, R.id.listview_index);
		searchLayout = (FrameLayout) getViewByID(view, R.id.fl_search);
		searchListView = (ListView) getViewByID(view, R.id.listview);
		containerView().addView(view);
	}

	private void initListener() {
		// Tapping the overlay closes the search. Clearing focus also fires the focus listener,
		// which hides the overlay and result list again.
		searchLayout.setOnClickListener(view -> {
			searchLayout.setVisibility(View.GONE);
			SystemUtils.hideSystemKeyBoard(getPageContext(), searchEditText);
			searchEditText.clearFocus();
		});
	}

	@Override
	protected void onPageLoad() {
		// Code 100 with a null friends list counts as FAILED and an empty list as NODATA; code 101
		// is NODATA; any other code or a request error is FAILED.
		addRequestCallToMap("friendIndexInfo",
				GroupDataManager.friendIndexInfo(UserInfoUtils.getUserID(getPageContext()), groupID, (call, response) -> {
					if (100 == response.code) {
						indexInfo = (FriendIndexInfo) response.object;
						 if(indexInfo.getFriendsList() == null){
							loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}else if (indexInfo.getFriendsList().size() == 0) {
							loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							// Views are built before the state switches to SUCCESS, so the list is
							// ready when shown.
							setValueByModel();
							loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						}
					} else if(101 == response.code){
						 loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * Joins the IDs of the selected friends into one comma-separated string, e.g. "12,34,56". On
	 * code 100 they are invited to the IM group too and the screen closes with RESULT_OK.
	 */
	private void inviteUserToGroup() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		String userID = UserInfoUtils.getUserID(getPageContext());

		String memberIDs = "";
		// The same IDs as a list, for the IM invite once the server accepts.
		List<String> invitedUserIDs = new ArrayList<>();
		for (MsgGroupMember userRelation : selectedUserList) {
			if (TextUtils.isEmpty(memberIDs)) {
				memberIDs = userRelation.getUserID();
			} else {
				memberIDs += ("," + userRelation.getUserID());
			}
			invitedUserIDs.add(userRelation.getUserID());
		}
		// Sends the comma-joined IDs with "1" as the fourth argument. The server message is
		// toasted whatever the code; only on 100 is the IM invite made, and the screen closes only
		// inside that callback.
		addRequestCallToMap("groupMemberDelete",
				GroupDataManager.groupMemberDelete(userID, groupID,memberIDs, "1", (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						TIMUtils.getInstance().inviteUserToGroup(groupID, invitedUserIDs, data -> {
							setResult(RESULT_OK);
							finish();
						});
					}
				}, (call, e) -> {
					// Failures go to the shared default handler with the call.
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}

	private void setValueByModel() {
		addTopSearchView();
		userRelationList = new ArrayList<Indexables>();
		List<MsgUserRelation> list = indexInfo.getFriendsList();
		// 判断是否有默认选中的
		if (list != null && list.size() > 0) {
			for (MsgUserRelation u : list) {
				for (MsgGroupMember member : selectedMemberList) {
					if (u.getUserID().equals(member.getUserID())) {
						u.setIsSelected("1");
						selectedUserList.add(member);
						break;
					}
				}
			}
		}
		setTopHead();
		// Sorted after preselection, using MsgUserRelation's own ordering; the sorted friends list
		// is what the indexed adapter and the search read.
		Collections.sort(list);
		userRelationList.addAll(list);
		indexListView.setAdapter(new GroupMemberAddListAdapter(getPageContext(), userRelationList, new IAdapterViewClickListener() {

			@Override
			public void adapterClickListener(int position, View v) {
				// position indexes userRelationList, the list handed to the adapter.
				MsgUserRelation user = (MsgUserRelation) userRelationList.get(position);
				if ("1".equals(user.getIsSelected())) {
					user.setIsSelected("0");
					// Deselecting removes the matching entry found by user ID.
					int index = isExist(user.getUserID());
					if (index != -1) {
						selectedUserList.remove(index);
					}
				} else {
					user.setIsSelected("1");
					int index = GroupMemberAddActivity.this.isExist(user.getUserID());
					// A new member of type "3" is added only if its user ID is not already
					// selected, so no duplicates appear.
					if (index == -1) {
						MsgGroupMember member = new MsgGroupMember();
						member.setUserID(user.getUserID());
						member.setNickName(user.getNickName());
						member.setHeadImg(user.getHeadImg());
						member.setMemberType("3");
						selectedUserList.add(member);
					}
				}
				// Refreshes the count and avatars; the list rows read isSelected from these same
				// objects.
				setTopHead();
			}

			@Override
			public void adapterClickListener(int firstPosition, int secondPosition, View itemView) {
			}
		}));
	}

	/**
	 * 查询好友
	 * 
	 * @param searchContent
	 */
	private void searchFriend(String searchContent) {
		if (searchUserList != null) {
			searchUserList.clear();
		}
		// Empty text keeps the overlay up but hides the result list.
		if (TextUtils.isEmpty(searchContent)) {
			searchLayout.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
		} else {
			// 此处进行模糊查询
			for (Indexables indexables : userRelationList) {
				MsgUserRelation friend = (MsgUserRelation) indexables;
				// Case-sensitive substring match on nickname or remarks; for example, "an" matches
				// "Dan" but not "ANN". Both fields must be non-null.
				if (friend.getNickName().contains(searchContent) || friend.getRemarks().contains(searchContent)) {
					searchUserList.add(friend);
				}
			}
			if (searchUserList != null && searchUserList.size() > 0) {
				searchLayout.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.VISIBLE);
				searchListView.setAdapter(new GroupMemberAddSearchListAdapter(getPageContext(), searchUserList, new IAdapterViewClickListener() {

					@Override
					public void adapterClickListener(int position, View v) {
						// Search results are the same objects as the main list, so a toggle here
						// also shows in the main list.
						MsgUserRelation user = searchUserList.get(position);
						if ("1".equals(user.getIsSelected())) {
							user.setIsSelected("0");
							int index = isExist(user.getUserID());
							if (index != -1) {
								selectedUserList.remove(index);
							}
						} else {
							user.setIsSelected("1");
							int index = isExist(user.getUserID());
							if (index == -1) {
								MsgGroupMember member = new MsgGroupMember();
								member.setUserID(user.getUserID());
								member.setNickName(user.getNickName());
								member.setHeadImg(user.getHeadImg());
								member.setMemberType("3");
								selectedUserList.add(member);
							}
							// Clearing the text fires afterTextChanged, which calls
							// searchFriend("") and reshows the overlay; the lines below then hide
							// it again.
							searchEditText.setText("");
						}
						setTopHead();
						searchLayout.setVisibility(View.GONE);
						searchListView.setVisibility(View.GONE);
						SystemUtils.hideSystemKeyBoard(getPageContext(), searchEditText);
						searchEditText.clearFocus();
					}

					@Override
					public void adapterClickListener(int firstPosition, int secondPosition, View itemView) {
					}
				}));
			} else {
				// No match: the overlay closes and a toast echoes the query.
				searchLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.GONE);
				String noData = String.format(getString(R.string.group_member_add_search_no_data_format), searchContent);
				HHSoftTipUtils.getInstance().showToast(getPageContext(), noData);
				SystemUtils.hideSystemKeyBoard(getPageContext(), searchEditText);
			}
		}
	}

	private void setTopHead() {
		topViewManager().moreTextView().setText(String.format(getPageContext().getString(R.string.group_finish_format), selectedUserList.size()));
		if (selectedUserList.size() > 0) {
			searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
		}
		if (selectedUserList.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);
			// Width is size*(itemWidth + 2*itemDecoration) with size capped at 6. For example, 3
			// picks with itemWidth 97 and itemDecoration 15 give 291+90 = 381px.
			int size = selectedUserList.size() <= headMaxSize ? selectedUserList.size() : headMaxSize;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth * size + itemDecoration * 2 * size, itemWidth);
			recyclerView.setLayoutParams(layoutParams);
			// The adapter keeps a reference to selectedUserList, so later changes only need
			// notifyDataSetChanged; the list must stay the same instance.
			if (headListAdapter == null) {
				headListAdapter = new GroupMemberSearchHeadListAdapter(getPageContext(), selectedUserList, itemWidth);
				recyclerView.setAdapter(headListAdapter);
			} else {
				headListAdapter.notifyDataSetChanged();
			}
			// Size is above zero here, so this always scrolls to the newest avatar.
			recyclerView.scrollToPosition(selectedUserList.size() == 0 ? 0 : (selectedUserList.size() - 1));
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear search for the first selected entry with this user ID; returns its index or -1.
	 */
	private int isExist(String userID) {
		int count = selectedUserList.size();
		int index = -1;
		for (int i = 0; i < count; i++) {
			String userID1 = selectedUserList.get(i).getUserID();
			if (userID.equals(userID1)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 添加顶部固定搜索View
	 */
	private void addTopSearchView() {
		// Runs once: after the first call recyclerView is set, so a repeat call adds no second
		// search bar.
		if (recyclerView == null) {
			View view = View.inflate(getPageContext(), R.layout.group_include_member_add_top_view, null);
			LinearLayout llMember = (LinearLayout) getViewByID(view, R.id.ll_member);
			recyclerView = (RecyclerView) getViewByID(view, R.id.rv_member);
			searchEditText = (EditText) getViewByID(view, R.id.et_member_search_content);
			LinearLayoutManager manager = new LinearLayoutManager(GroupMemberAddActivity.this);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.addItemDecoration(new SpacesItemDecoration(itemDecoration));
			recyclerView.setLayoutManager(manager);
			llMember.getLayoutParams().height = itemWidth;
			topViewManager().topView().addView(view);
			searchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each text edit reruns the search, including the edit to empty text.
					String searchContent = s.toString();
					if (TextUtils.isEmpty(searchContent)) {
						searchContent = "";
					}
					searchFriend(searchContent);
				}
			});
			searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Gaining focus shows the overlay without results; losing it hides both the
					// overlay and the results.
					if (hasFocus) {
						searchLayout.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.GONE);
					} else {
						searchLayout.setVisibility(View.GONE);
						searchListView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
}
