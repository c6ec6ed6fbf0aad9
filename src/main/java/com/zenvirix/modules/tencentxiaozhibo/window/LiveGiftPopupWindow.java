/*
 * Loads the gift list from the server, shows it in a bottom popup, and sends the gift the user
 * picks. getGiftList guards against overlapping requests with isLoading. On success it builds the
 * popup the first time only, binds the list with a selection callback, and shows the popup. A
 * selection dismisses the popup and calls sendGift. sendGift reports the gift or null to the
 * callback given to the constructor. The pending Call is handed to the caller's second callback.
 */
package com.zenvirix.modules.tencentxiaozhibo.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.quataren.xiangtu.model.viewmodel.LiveGiftGatherInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaozhibo.fragment.LiveGiftFragment;
import com.zenvirix.utils.ResponseUtils;

import retrofit2.Call;

public class LiveGiftPopupWindow extends PopupWindow {
	private Context context;
	private FragmentManager fm;
	private LiveGiftFragment fragment;

	/**
	 * Set before the request and cleared in both the success and failure callbacks, so a second
	 * getGiftList while one is pending returns without effect.
	 */
	private boolean isLoading = false;

	private HHSoftCallBack callBack;

	public LiveGiftPopupWindow(Context context, FragmentManager fm, HHSoftCallBack callBack) {
		super();
		this.context = context;
		this.fm = fm;
		this.callBack = callBack;
	}

	/**
	 * Runs at most once, only while fragment is still null; the gift fragment must exist in fm
	 * under this id.
	 */
	private void initPopupWindow() {
		View view = View.inflate(context, R.layout.live_window_gift, null);
		fragment = (LiveGiftFragment) fm.findFragmentById(R.id.fragment_live_gift);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		setFocusable(true);
		setOutsideTouchable(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Usable only after the popup has been built by a successful load, since fragment is null
	 * before that.
	 */
	public void bindData(LiveGiftGatherInfo gatherModel, HHSoftCallBack callBack1) {
		fragment.bindData(gatherModel, callBack1);
	}

	/**
	 * 获取礼物
	 */
	public void getGiftList(Context context, View anchorView, String liveBroadcastID, HHSoftCallBack callBack1) {
		if (isLoading) {
			return;
		}

		isLoading = true;

		HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
		String userID = UserInfoUtils.getUserID(context);
		Call<String> call = LiveDataManager.liveGiftList(userID, (request, info) -> {
			isLoading = false;

			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == info.code) {
				LiveGiftGatherInfo gatherModel = (LiveGiftGatherInfo) info.object;

				if (fragment == null) {
					initPopupWindow();
				}

				// The selection callback receives an Integer index, and a negative index means no
				// gift was chosen; the popup is dismissed in either case.
				bindData(gatherModel, object -> {
					dismiss();

					int index = (Integer) object;
					if (index < 0) {
						return;
					}

					// The index refers to the gift list of the load that bound this callback.
					LiveGiftInfo giftModel = gatherModel.getGiftList().get(index);

					sendGift(context, userID, liveBroadcastID, giftModel);
				});

				showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			} else {
				HHSoftTipUtils.getInstance().showToast(context, info.msg);
			}
		}, (request, info) -> {
			isLoading = false;

			ResponseUtils.defaultFailureCallBack(context, request);
		});

		// The Call is passed out so the caller can keep or cancel the pending request.
		if (callBack1 != null) {
			callBack1.callBack(call);
		}
	}

	/**
	 * 发送礼物
	 */
	private void sendGift(Context context, String userID, String liveBroadcastID, LiveGiftInfo giftModel) {
		HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
		LiveDataManager.sendGift(userID, liveBroadcastID, giftModel.getGiftID(), "1", (request, info) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// Code 100 reports the sent gift to callBack, and any other code or a failure reports
			// null. Code 103 instead shows the fragment's coin-shortage message and does not
			// invoke callBack.
			if (100 == info.code) {
				HHSoftTipUtils.getInstance().showToast(context, info.msg);

				if (callBack != null) {
					callBack.callBack(giftModel);
				}
			} else if (103 == info.code) {
				fragment.showCoinNoEnough(info.msg);
			} else {
				HHSoftTipUtils.getInstance().showToast(context, info.msg);

				if (callBack != null) {
					callBack.callBack(null);
				}
			}
		}, (request, info) -> {
			ResponseUtils.defaultFailureCallBack(context, request);

			if (callBack != null) {
				callBack.callBack(null);
			}
		});
	}
}
