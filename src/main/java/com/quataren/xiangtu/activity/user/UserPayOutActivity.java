/*
 * Transfer screen that sends an amount typed by the user to the account given in the accountID
 * extra. onPageLoad fetches data by accountID, fills the avatar and nickname, and keeps the
 * response in userInfo, whose password flag and balance surePayIn checks before asking for the
 * password. The transfer request runs in onPswInPutComplete once the password is entered.
 * onActivityResult marks the password as set after the settings screen succeeds.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.PutInPwdActivity;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.EditTextUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

public class UserPayOutActivity extends PutInPwdActivity {
	
	//constant
	private static final int SETTING_WITHDRAWAL_PWD = 10;

	private ImageView headImageView;
	private TextView nameTextView;
	private TextView sureTextView;
	private EditText rmbEditText;

	private String accountID;
	/**
	 * Set only by a code-100 response in onPageLoad; surePayIn reads getIsSetPwd and getUserFees
	 * from it.
	 */
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountID = getIntent().getStringExtra("accountID");
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.pay_out));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		initView();
		initListener();

		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
	}

	@Override
	protected void onPageLoad() {
		// Code 100 fills the header and shows the content, 101 shows the no-data state, and any
		// other code or a network failure shows the failed state; the call is stored under this
		// key through addRequestCallToMap.
		addRequestCallToMap("groupAddGroupSearchList",
				UserDataManager.getUserQRResult(UserInfoUtils.getUserID(getPageContext()), accountID, (call, response) -> {
					if (100 == response.code) {
						userInfo = (UserInfo) response.object;
						initValues();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if (101 == response.code) {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, t) -> {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}
	
	/**
	 * 初始化数据
	 */
	private void initValues() {
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, userInfo.getHeadImg(),
				headImageView);
		nameTextView.setText(userInfo.getNickName());
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.user_activity_pay_out, null);
		nameTextView = (TextView) getViewByID(view, R.id.tv_user_pay_out_name);
		sureTextView = (TextView) getViewByID(view, R.id.tv_user_pay_out_sure);
		rmbEditText = (EditText) getViewByID(view, R.id.et_user_pay_out_rmb);
		headImageView = (ImageView) getViewByID(view, R.id.iv_user_pay_out_head_img);
		EditTextUtils.decimalNumber(rmbEditText, 2);
		containerView().addView(view);
	}

	private void initListener() {
		sureTextView.setOnClickListener(view -> surePayIn());
	}

	/**
	 * Checks run in order and each failure returns early: an empty or literal "0" amount, a
	 * missing withdrawal password (which offers the settings screen), then an amount above the
	 * balance; only then is the password prompt shown. E.g. amount "100" with balance "80.00"
	 * stops at the balance check.
	 */
	private void surePayIn() {
		String payOutMount = rmbEditText.getText().toString().trim();
		if (TextUtils.isEmpty(payOutMount) || "0".equals(payOutMount)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pay_out_rmb);
			return;
		}
		if ("0".equals(userInfo.getIsSetPwd())) {
			DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.un_set_withdrawal_pwd),
					(dialog, action) -> {
							dialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == action) {
								Intent intent = new Intent(getPageContext(), UserSettingPwdActivity.class);
								intent.putExtra("pwdType", "withdrawPwd");
								startActivityForResult(intent, SETTING_WITHDRAWAL_PWD);
							}
					});
			return;
		}
		// 判断金额
		if (TurnsUtils.getDouble(payOutMount, 0) > TurnsUtils.getDouble(userInfo.getUserFees(), 0)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_fees_insufficient);
			return;
		}
		putInPsw(getString(R.string.please_input_pwd));
	}
	
	/**
	 * The amount is re-read from the field here, so the value sent is whatever the field holds
	 * when the password is completed. The server message is toasted for every response, and only
	 * code 100 closes the screen.
	 */
	@Override
	protected void onPswInPutComplete(String psw, PopupWindow window) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("userTransfer", UserDataManager.userTransfer(UserInfoUtils.getUserID(getPageContext()), accountID, rmbEditText.getText().toString().trim(), psw, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				finish();
			}
		}, (call, t) -> {
			ResponseUtils.defaultFailureCallBack(getPageContext(), call);
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the password screen sets the flag to "1" locally, so the next
		// confirm passes that check without refetching.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SETTING_WITHDRAWAL_PWD:
				userInfo.setIsSetPwd("1");
				break;
			}
		}
	}

}
