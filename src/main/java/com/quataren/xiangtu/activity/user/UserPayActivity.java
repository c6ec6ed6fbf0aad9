/*
 * Payment screen that charges an order from the in-app wallet, through Alipay or through WeChat
 * Pay, or, when a recipient name is passed in, transfers the given price to another account.
 * onCreate reads the intent extras and builds the view. onPageLoad fetches the user's balance and
 * password flag into userInfo. In onClick, the confirm button picks a payment type from the
 * checked radio position. Wallet payments and transfers go through the inherited password prompt
 * and end in onPswInPutComplete, while third-party payments call pay directly and finish when an
 * Event.ThirdPayEvent arrives over EventBus. paySuccessJump picks the follow-up screen from the
 * mark extra.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallInvitationFriendsActivity;
import com.quataren.xiangtu.activity.mall.MallOrderActivity;
import com.quataren.xiangtu.activity.mall.MallOrderDetailActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.base.PutInPwdActivity;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserPayActivity extends PutInPwdActivity {

	// constant
	private static final int SETTING_WITHDRAWAL_PWD = 2;

	// widget usually
	private View view;
	private TextView rmbNumTextView;
	private TextView sureTextView;
	private RadioGroup wayRadioGroup;
	private TextView payOutNameTextView;
	
	/**
	 * Position of the checked radio button among all children of wayRadioGroup, not among the
	 * buttons only; 0, 2 and 4 are the positions mapped to payment types.
	 */
	private int checkedIndex;
	/**
	 * Channel code sent to the server: "1" wallet, "2" Alipay, "3" WeChat, set in onClick before
	 * pay runs.
	 */
	String payType = "";
	private String orderSN = "";
	/**
	 * Business type of the order, passed through to UserDataManager.pay; paySuccessJump branches
	 * on "3", "5" and "6".
	 */
	private String mark = "0";
	private String price = "0";
	private String name = "";
	private String accountID = "";
	/**
	 * Set only by a code-100 response in onPageLoad; onClick reads its password flag and balance,
	 * and onActivityResult updates the flag.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Guarded so the same instance is not registered twice; paired with the unregister in
		// onDestroy and needed for onEventMainThread to receive third-party pay results.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// An absent extra yields null and replaces the field's default; a non-empty name switches
		// the screen into transfer mode.
		price = getIntent().getStringExtra("price");
		orderSN = getIntent().getStringExtra("orderSN");
		mark = getIntent().getStringExtra("mark");
		name = getIntent().getStringExtra("name");
		accountID = getIntent().getStringExtra("accountID");

		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.pay));
		topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		topViewManager().lineViewVisibility(View.GONE);
		initView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
	}

	private void initView() {
		view = View.inflate(getPageContext(), R.layout.user_acticity_pay, null);
		rmbNumTextView = (TextView) getViewByID(view, R.id.tv_user_pay_rmb_num);
		sureTextView = (TextView) getViewByID(view, R.id.tv_user_pay_sure);
		wayRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_user_pay_way);
		payOutNameTextView = (TextView) getViewByID(view, R.id.tv_user_pay_name);
		((RadioButton) wayRadioGroup.getChildAt(0)).setChecked(true);
		// The label's existing text is kept as a prefix and the price appended, then the integer
		// part is enlarged to 29sp: the span starts at index 1, after a one-character prefix, and
		// ends at the first "." or at the end. For prefix P and price "12.50", "P12.50" has "." at
		// index 3, so only "12" is enlarged; for "12" the span runs to length 3.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(rmbNumTextView.getText().toString());
		stringBuilder.append(price);
		stringBuilder.setSpan(
				new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 29)), 1, stringBuilder
						.toString().contains(".") ? stringBuilder.toString().indexOf(".") : stringBuilder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rmbNumTextView.setText(stringBuilder);
		// A recipient name means transfer mode: the Alipay and WeChat buttons at positions 2 and 4
		// are hidden, leaving only the wallet, and onPswInPutComplete routes to transfer.
		if(!TextUtils.isEmpty(name)) {
			((RadioButton) wayRadioGroup.getChildAt(2)).setVisibility(View.GONE);
			((RadioButton) wayRadioGroup.getChildAt(4)).setVisibility(View.GONE);;
			payOutNameTextView.setText(name);
		}
		containerView().addView(view);
	}

	private void initListener() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// Loads the current user's balance and password flag; any code other than 100, or a
		// network failure, shows the FAILED state and leaves userInfo unset.
		addRequestCallToMap("getUserFees", UserDataManager.getUserFees(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
			if (100 == response.code) {
				userInfo = (UserInfo) response.object;
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, t) -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}

	@Override
	protected void onPswInPutComplete(String str, PopupWindow window) {
		if (TextUtils.isEmpty(name)) {
			pay(str, window);
		} else {
			transfer(str, window);
		}
	}

	/**
	 * Sends the order with the password (empty for third-party channels) and the channel code. On
	 * code 100 the response object is an Alipay order string or a WeChat pay-info object for those
	 * channels, while a wallet payment completes at once. window is null when called from onClick
	 * for third-party channels, hence the null checks before dismissing.
	 */
	private void pay(String str, final PopupWindow window) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("pay", UserDataManager.pay(orderSN, str, mark, payType, "", (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				// Alipay and WeChat only hand off here; completion arrives later as a
				// ThirdPayEvent handled in onEventMainThread.
				if ("2".equals(payType)) {// 支付宝
					HHSoftAlipayTools.getInstance().pay(UserPayActivity.this, (String) response.object);
				} else if ("3".equals(payType)) {// 微信
					HHSoftWeChatPayInfo weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
					HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
				} else if ("1".equals(payType)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					paySuccessJump();
					setResult(RESULT_OK);
					finish();
				}
			} else {
				if (window != null) {
					window.dismiss();
				}
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, t) -> {
			if (window != null) {
				window.dismiss();
			}
			ResponseUtils.defaultFailureCallBack(getPageContext(), call);
		}));
	}
	
	/**
	 * Moves price from the current user to accountID using the entered password. Success returns
	 * RESULT_OK and closes; a failure closes the popup and shows the server message. Reached only
	 * from onPswInPutComplete, which passes the popup.
	 */
	private void transfer(String str, final PopupWindow window) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("userTransfer", UserDataManager.userTransfer(UserInfoUtils.getUserID(getPageContext()), accountID, price, str, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				setResult(RESULT_OK);
				finish();
			} else {
				window.dismiss();
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, t) -> {
			window.dismiss();
			ResponseUtils.defaultFailureCallBack(getPageContext(), call);
		}));
	}
	

	/**
	 * 支付成功跳转订单
	 */
	private void paySuccessJump() {
		// Mark "3": with isDetail the screen only returns RESULT_OK. Otherwise orderID "-1" opens
		// the order list, isGroupBuy "1" the friend-invitation screen, and any other ID the order
		// detail. Mark "6" opens the registration info and mark "5" the card info, both for the
		// keyID extra; any other mark starts nothing.
		if ("3".equals(mark)) {
			if (getIntent().getBooleanExtra("isDetail", false)) {
				setResult(RESULT_OK);
				finish();
			} else {
				String orderID = getIntent().getStringExtra("orderID");
				if ("-1".equals(orderID)) {
					startActivity(new Intent(getPageContext(), MallOrderActivity.class));
				} else if ("1".equals(getIntent().getStringExtra("isGroupBuy"))) {
					Intent intent = new Intent(getPageContext(), MallInvitationFriendsActivity.class);
					intent.putExtra("orderID", orderID);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
					intent.putExtra("orderID", orderID);
					startActivity(intent);
				}
			}
		} else if ("6".equals(mark)) {
			Intent intent = new Intent(getPageContext(), StoreUserRegisterInfoActivity.class);
			intent.putExtra("enrollID", getIntent().getStringExtra("keyID"));
			intent.putExtra("orderSN", "");
			intent.putExtra("mark", "0");
			startActivity(intent);
		} else if ("5".equals(mark)) {
			Intent intent = new Intent(getPageContext(), StoreUserCardInfoActivity.class);
			intent.putExtra("gymCardOrderID", getIntent().getStringExtra("keyID"));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_user_pay_sure) {// 确定支付
			// The checked ID is resolved to its view through getViewByID, then to that view's
			// index among all group children.
			checkedIndex = wayRadioGroup
					.indexOfChild((View) getViewByID(view, wayRadioGroup.getCheckedRadioButtonId()));
			if (checkedIndex == 0) {// 钱包支付
				payType = "1";
				// Flag "0" means no withdrawal password is set: the user is offered
				// UserSettingPwdActivity and the tap stops here; onActivityResult flips the flag
				// when that screen returns RESULT_OK.
				if ("0".equals(userInfo.getIsSetPwd())) {
					DialogUtils.showOptionDialog(getPageContext(),
							getResources().getString(R.string.un_set_withdrawal_pwd), (dialog, action) -> {
									dialog.dismiss();
									if (HHSoftDialogActionEnum.POSITIVE == action) {
										Intent intent = new Intent(getPageContext(), UserSettingPwdActivity.class);
										intent.putExtra("pwdType", "withdrawPwd");
										startActivityForResult(intent, SETTING_WITHDRAWAL_PWD);
									}
							});
					return;
				}
				if (checkedIndex == 0) {
					// 判断金额
					if (TurnsUtils.getDouble(price, 0) > TurnsUtils.getDouble(userInfo.getUserFees(), 0)) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_fees_insufficient);
						return;
					}
				} 
				// Password prompt from PutInPwdActivity; the entered password arrives in
				// onPswInPutComplete.
				putInPsw(getString(R.string.please_input_pwd));
			} else {
				if (checkedIndex == 2) {
					payType = "2";
				} else if (checkedIndex == 4) {
					payType = "3";
				}
				// Third-party channels skip the password and pass no popup; a position other than
				// 2 or 4 leaves payType at its previous value.
				pay("", null);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(Event.ThirdPayEvent event) {
		if (Event.ThirdPayEvent.PAY_SUCCESS == event.getPayResult()) {// 支付成功
			paySuccessJump();
			setResult(RESULT_OK);
			finish();
		} else if (Event.ThirdPayEvent.PAY_CANCEL == event.getPayResult()) {// 支付取消
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
		} else {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful password setup updates the local flag, so the next confirm goes
		// straight to the balance check without reloading.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SETTING_WITHDRAWAL_PWD:
				userInfo.setIsSetPwd("1");
				break;
			}
		}
	}

}
