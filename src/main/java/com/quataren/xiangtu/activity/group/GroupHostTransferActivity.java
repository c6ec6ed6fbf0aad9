/*
 * Lists a group's members through the base list activity and hands group ownership to the member
 * selected in the adapter. The confirm button in the title bar refuses when the adapter's click
 * position is 0. Otherwise it checks the chat SDK login, asks the server to transfer ownership,
 * then transfers it in the chat SDK as well, and returns RESULT_OK before closing. The "groupID"
 * extra is read both to load the members and to make the transfer.
 */
package com.quataren.xiangtu.activity.group;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupHostTransferAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

/**
 * 群主转让
 */
public class GroupHostTransferActivity extends HHSoftUIBaseListActivity<MsgGroupMember> {

	/**
	 * Kept so the confirm button and groupHostTransfer can read the selected row.
	 */
	private GroupHostTransferAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_member_title));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);

		topViewManager().moreTextView().setText(R.string.sure);
		topViewManager().moreTextView().setOnClickListener(v -> {
            // Position 0 counts as no selection, so the first listed member can never be chosen as
            // the new owner.
            if (0 == adapter.getClickPosition()) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_member_add_select);
            } else {
                groupHostTransfer();
            }
        });

		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		String groupID = getIntent().getStringExtra("groupID");
		// On success the reply's object is passed to the base list, and on failure null is passed.
		addRequestCallToMap("groupMemberList", GroupDataManager.groupMemberList(groupID, (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
	}

	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	protected boolean isRefresh() {
		return false;
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MsgGroupMember> pageList) {
		adapter = new GroupHostTransferAdapter(getPageContext(), pageList);
		return adapter;
	}

	/**
	 * 群主转让
	 */
	private void groupHostTransfer() {
		TIMUtils.getInstance().isTencentLogined(getPageContext(), data -> {
            if ((boolean) data) {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

                String userID = UserInfoUtils.getUserID(getPageContext());
                String groupID = getIntent().getStringExtra("groupID");
                // The new owner is the loaded member at the adapter's click position.
                String newHostID = getPageListData().get(adapter.getClickPosition()).getUserID();

                addRequestCallToMap("groupMemberDelete", GroupDataManager.groupHostTransfer(userID, newHostID, groupID,
                        (call, response) -> {
                            if (100 == response.code) {
                                // The chat SDK result is not checked. The dialog closes and the
                                // screen finishes whatever it reports.
                                TIMUtils.getInstance().transferGroupOwner(groupID, newHostID, data1 -> {
                                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                    // Tells the caller that ownership changed so it can refresh.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                });
                            } else {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, errorMsg) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });
	}
}
