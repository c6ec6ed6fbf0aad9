/*
 * Reacts to instant-messaging SDK callbacks for the signed-in user. Forced logout and signature
 * expiry both open DiaLogActivity from the application context. Each new message is checked for a
 * group tip. A kick tip naming the current user posts a TIMGroupExitsEvent with the group ID on
 * the default EventBus. Group-info-change tips are only logged. The message is then handed to the
 * MessageNotification singleton.
 */
package com.zenvirix.modules.tencentim;

import android.content.Intent;

import com.quataren.xiangtu.base.DiaLogActivity;
import com.quataren.xiangtu.base.HuahanApplication;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TIMEventListener extends IMEventListener {

	private static final String TAG = "TIMEventListener";

	/**
	 * 被踢下线
	 */
	@Override
	public void onForceOffline() {
		super.onForceOffline();
		HHSoftLogUtils.i(TAG, "onForceOffline==");

		// Forced logout takes the same path as signature expiry, so both end in the same dialog
		// activity.
		jumpSingleLoginActivity();
	}

	/**
	 * 用户签名过期
	 */
	@Override
	public void onUserSigExpired() {
		super.onUserSigExpired();
		HHSoftLogUtils.i(TAG, "onUserSigExpired==");

		jumpSingleLoginActivity();
	}

	@Override
	public void onConnected() {
		super.onConnected();
	}

	/**
	 * 连接断开
	 */
	@Override
	public void onDisconnected(int code, String desc) {
		super.onDisconnected(code, desc);
		HHSoftLogUtils.i(TAG, "onDisconnected==" + code + "==" + desc);
	}

	@Override
	public void onRefreshConversation(List<V2TIMConversation> conversations) {
		super.onRefreshConversation(conversations);
	}

	@Override
	public void onNewMessage(V2TIMMessage msg) {
		super.onNewMessage(msg);
		HHSoftLogUtils.i(TAG, "onNewMessage, msgID:" + msg.getElemType());

		int elemType = msg.getElemType();
		// Only group tip elements enter the switch; every other element type goes straight to the
		// notification step.
		if (V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS == elemType) {
			V2TIMGroupTipsElem elem = msg.getGroupTipsElem();
			HHSoftLogUtils.i(TAG, "onNewMessage, V2TIMGroupTipsElem:" + elem.getType());

			HHSoftLogUtils.i(TAG, "onNewMessage, V2TIMGroupTipsElem, getOpMember:" + elem.getOpMember().toString());
			List<V2TIMGroupMemberInfo> memberList = elem.getMemberList();
			List<V2TIMGroupChangeInfo> changeInfoList = elem.getGroupChangeInfoList();
			int groupTip = elem.getType();
			switch (groupTip) {
			case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED:
				// A kick tip can list several members, and an exit event is posted only when the
				// logged-in user is one of them, so kicks of other members post nothing.
				if (hasGroupMemberList(memberList)) {
					EventBus.getDefault().post(new TIMEvent.TIMGroupExitsEvent(elem.getGroupID()));
				}
				break;
			case V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE:

				// Group info changes are logged entry by entry but raise no event.
				for (V2TIMGroupChangeInfo value : changeInfoList) {
					HHSoftLogUtils.i(TAG, "onNewMessage, V2TIMGroupTipsElem, getGroupChangeInfoList:" + value.toString());
				}

				break;
			default:
				break;
			}
		}
		if (msg != null) {
			// Group tips and ordinary messages alike reach the notification singleton after the
			// switch.
			MessageNotification.getInstance().notify(msg);
		}
	}

	private void jumpSingleLoginActivity() {
		Intent intent = new Intent(HuahanApplication.getMyApplicationContext(), DiaLogActivity.class);
		// The activity is started from the application context rather than an activity, which
		// Android only allows with FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		HuahanApplication.getMyApplicationContext().startActivity(intent);
	}

	/**
	 * 判断是否包含当前用户（被踢）
	 */
	private boolean hasGroupMemberList(List<V2TIMGroupMemberInfo> list) {
		// Returns true at the first member whose user ID equals the login user. For example, with
		// members [A, B] and B logged in, it returns on the second entry. A null or empty list
		// gives false.
		if (null != list && list.size() > 0) {
			for (V2TIMGroupMemberInfo info : list) {
				HHSoftLogUtils.i(TAG, "onNewMessage, V2TIMGroupTipsElem, getMemberList:" + info.toString());
				if (info.getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {
					return true;
				}
			}
		}
		return false;
	}

}
