/*
 * Shows a group's members as a checkable list and removes the ticked ones, first on the app server
 * and then in the Tencent IM group. The list is fetched with the "groupID" intent extra, and each
 * successful load attaches a bottom bar holding a select-all box and a delete button. Row clicks
 * and select-all both flip each member's isSelected flag between "1" and "0" and keep
 * selectedUserList in step. That list decides whether delete may run and whether select-all looks
 * checked, while the removal request itself reads the flags. After both removals succeed the
 * activity returns RESULT_OK and closes.
 */
package com.quataren.xiangtu.activity.group;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupMemberRemoveListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberRemoveActivity extends HHSoftUIBaseListActivity<MsgGroupMember> {

    private TextView deleteTextView;
    private CheckBox selectAllBox;
    /**
     * Members currently ticked, looked up by user ID through isExist. It is only used for
     * counting: the delete button's empty check and the select-all state.
     */
    private List<MsgGroupMember> selectedUserList = new ArrayList<>();
    private GroupMemberRemoveListAdapter adapter;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_member_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().moreTextView().setText(R.string.cancel);
        // The top-right text acts as cancel and closes the screen without setting a result.
        topViewManager().moreTextView().setOnClickListener(v -> finish());
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String groupId = getIntent().getStringExtra("groupID");
        // The request is registered under "groupMemberList". Every success hands response.object
        // to the base list and then rebuilds the bottom bar. A failure passes null and adds no
        // bar.
        addRequestCallToMap("groupMemberList", GroupDataManager.groupMemberList(groupId, (call1, response) -> {
            callBack.callBack(response.object);
            addBottomView();
        }, (call1, throwable) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MsgGroupMember> objectList) {
        adapter = new GroupMemberRemoveListAdapter(getPageContext(), objectList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                // A tap toggles the tapped member. Unticking drops it from selectedUserList and
                // always clears select-all. Ticking adds it once and checks select-all when the
                // count reaches the list size minus one. For example, with 5 members, ticking the
                // fourth non-owner gives 4 == 5 - 1.
                MsgGroupMember member = getPageListData().get(position);
                if ("1".equals(member.getIsSelected())) {
                    member.setIsSelected("0");
                    // The index is found by user ID and not by object, so it points at the right
                    // entry even if select-all put a different instance there. The -1 guard avoids
                    // removing an arbitrary index.
                    int index = isExist(member.getUserID());
                    if (index != -1) {
                        selectedUserList.remove(index);
                    }
                    selectAllBox.setChecked(false);
                } else {
                    member.setIsSelected("1");
                    if (isExist(member.getUserID()) == -1) {
                        selectedUserList.add(member);
                    }
                    // every member except the group owner is selected
                    if (selectedUserList.size() == getPageListData().size() - 1) {
                        selectAllBox.setChecked(true);
                    }
                }
            }

            @Override
            public void adapterClickListener(int position, int type, View view) {
            }
        });
        return adapter;
    }

    private void groupRemoveMember() {
        // Removal only starts when the IM login check reports true. Otherwise nothing happens and
        // no progress dialog is shown.
        TIMUtils.getInstance().isTencentLogined(getPageContext(), result -> {
            if ((Boolean) result) {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                String userId = UserInfoUtils.getUserID(getPageContext());
                String groupId = getIntent().getStringExtra("groupID");
                // memberIDs is the comma-joined ID string the server expects, and memberIDList holds
                // the same IDs for the IM kick. Both are built from the isSelected flags, not from
                // selectedUserList. Ticking "a" then "b" gives "a,b".
                String memberIDs = "";
                List<String> memberIDList = new ArrayList<>();
                for (MsgGroupMember member : getPageListData()) {
                    if ("1".equals(member.getIsSelected())) {
                        if (TextUtils.isEmpty(memberIDs)) {
                            memberIDs = member.getUserID();
                        } else {
                            memberIDs += "," + member.getUserID();
                        }
                        memberIDList.add(member.getUserID());
                    }
                }
                // The server request is registered under "groupMemberDelete" and sends the current
                // user, the group and the joined member IDs. Network failures go to the shared
                // default handler.
                addRequestCallToMap("groupMemberDelete", GroupDataManager.groupMemberDelete(userId, groupId, memberIDs, "2",
                        (call1, response) -> {
                            // Only code 100 goes on to the IM kick, using the same IDs. The
                            // progress dialog is dismissed in every branch of this callback. If
                            // the kick fails, a network-error toast appears and the screen stays
                            // open, even though the server call already returned 100.
                            if (100 == response.code) {
                                TIMUtils.getInstance().kickGroupMember(groupId, memberIDList, result1 -> {
                                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                                    if ((Boolean) result1) {
                                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else {
                                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                                R.string.net_error);
                                    }
                                });
                            } else {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call1, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1)));
            }
        });
    }

    private void addBottomView() {
        // With a null or empty list no bar is built, so neither select-all nor delete appears.
        if (getPageListData() == null || getPageListData().size() == 0) {
            return;
        }
        // The previous bar is removed before a new one is inflated, so repeated loads never stack
        // two bars in contentView.
        if (bottomView != null) {
            contentView().removeView(bottomView);
        }
        bottomView = View.inflate(getPageContext(), R.layout.group_include_member_remove_bottom, null);
        selectAllBox = (CheckBox) getViewByID(bottomView, R.id.cb_member_remove_all);
        deleteTextView = (TextView) getViewByID(bottomView, R.id.tv_member_remove_delete);
        contentView().addView(bottomView);
        selectAllBox.setOnClickListener(v -> {
            boolean isChecked = selectAllBox.isChecked();
            if (getPageListData() != null) {
                // The selection is cleared and rebuilt, so afterwards it matches the flags
                // exactly: all eligible members, or none.
                selectedUserList.clear();
                for (MsgGroupMember member : getPageListData()) {
                    // Members whose memberType is "1" are never flagged or collected. This matches
                    // the size() - 1 test in the row listener.
                    if (!"1".equals(member.getMemberType())) {
                        member.setIsSelected(isChecked ? "1" : "0");
                        if (isChecked) {
                            selectedUserList.add(member);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteTextView.setOnClickListener(v -> {
            // An empty selection shows a prompt and sends no request.
            if (selectedUserList.size() == 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_member_add_select);
                return;
            }
            groupRemoveMember();
        });
    }

    /**
     * Linear scan that returns the position of the first selected member with this user ID, or -1.
     * userID must not be null, because equals is called on it.
     */
    private int isExist(String userID) {
        int index = -1;
        for (int i = 0; i < selectedUserList.size(); i++) {
            if (userID.equals(selectedUserList.get(i).getUserID())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    /**
     * Row taps are ignored here. Selection runs through the adapter's view-click callback instead.
     */
    @Override
    protected void itemClickListener(int position) {
    }
}
