/*
 * Lets the signed-in user either set a withdrawal password or change the login password. The mode
 * comes from the "pwdType" intent extra, which onCreate reads before it tunes the form. The code
 * button asks for a verification code for the stored login name. The confirm button checks the
 * three fields and then sends one change request. Both requests are registered through
 * addRequestCallToMap under a key. A response code of 100 counts as success; any other code only
 * shows the server message.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.ShowTimerUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

public class UserSettingPwdActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	/**
	 * codeEditText holds the received verification code, and the two password fields must match
	 * before anything is sent.
	 */
	private EditText codeEditText, newPwdEditText, surePwdEditText;

	private TextView getCodeTextView, sureTextView;

	// withdrawPwd为提现密码，pwd为登录密码
	private String pwdType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		pwdType = getIntent().getStringExtra("pwdType");
		Log.i("wn","pwdType"+pwdType);
		// initView has to run first, because the edit texts stay null until the layout is inflated
		// and the input-type and filter changes below need them.
		initView();
		if (!TextUtils.isEmpty(pwdType)) {
			// Any non-empty value other than "withdrawPwd" gets the change-password title. An
			// empty or missing extra leaves the title untouched.
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(pwdType.equals("withdrawPwd")? R.string.set_withdraw_password: R.string.change_password ));
			if(pwdType.equals("withdrawPwd")){
				Log.i("wn","pwdType"+pwdType);
				// Withdrawal passwords are digits only, masked and capped at six characters.
				// Together with the length check in sureChangeWithPwd, only exactly six digits can
				// pass.
				newPwdEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				surePwdEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				newPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				surePwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				surePwdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
			}
		}
		initListener();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.user_acticity_setting_withdrawal_pwd, null);
		codeEditText = (EditText) getViewByID(view, R.id.et_user_change_withdrawal_pwd_code);
		newPwdEditText = (EditText) getViewByID(view, R.id.et_user_change_withdrawal_pwd_new_pwd);
		surePwdEditText = (EditText) getViewByID(view, R.id.et_user_change_withdrawal_pwd_sure_pwd);
		sureTextView = (TextView) getViewByID(view, R.id.tv_user_change_withdrawal_pwd_sure);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_user_change_withdrawal_pwd_get_code);
		// The gradient runs vertically from the top of the text down one text-size height, and
		// CLAMP repeats the edge colours past that range. Replacing the paint's shader needs the
		// invalidate below to redraw.
		Shader mShader1 = new LinearGradient(0, 0, 0, getCodeTextView.getPaint().getTextSize(), Color.parseColor("#FFF100"),
				Color.parseColor("#FFD338"), Shader.TileMode.CLAMP);
		getCodeTextView.getPaint().setShader(mShader1);
		getCodeTextView.invalidate();
		SystemUtils.setTextGradientColor(sureTextView,getString(R.string.sure));
		containerView().addView(view);
	}

	private void initListener() {
		getCodeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_change_withdrawal_pwd_get_code:
			getVerifyCode();
			break;
		case R.id.tv_user_change_withdrawal_pwd_sure:
			// Only "withdrawPwd" or "pwd" make the confirm button act; any other value makes the
			// tap do nothing.
			if (pwdType.equals("withdrawPwd")) {
				sureChangeWithPwd();
			}
			else {
				if(pwdType.equals("pwd"))
					sureChangePwd();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		String loginName =UserInfoUtils.getUserInfo(getPageContext()).getLoginName();
		// The button is disabled before the request so repeated taps cannot send duplicate
		// requests. Both callbacks re-enable it unless success starts the countdown instead.
		getCodeTextView.setEnabled(false);
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("getVerifyCode",
				UserDataManager.getVerifyCode(loginName, pwdType.equals("withdrawPwd") ? "5" : "3", (call, response) -> {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						// On success the button stays disabled while ShowTimerUtils counts down
						// 120 on it.
						ShowTimerUtils.getInstence().showTimer(getCodeTextView, 120, getPageContext());
					}else
						getCodeTextView.setEnabled(true);
				}, (call, t) -> {
					getCodeTextView.setEnabled(true);
					ResponseUtils.defaultFailureCallBack(getPageContext(), call);
				}));
	}

	/**
	 * 确认修改提现密码
	 */
	private void sureChangeWithPwd() {
		// 校验码
		String wCode = codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(wCode)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_verification_code);
			return;
		}
		String newPwd = newPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(newPwd)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd);
			return;
		}
		String surePwd = surePwdEditText.getText().toString().trim();
		if (!newPwd.equals(surePwd)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd_not_same);
			return;
		}
		// Equality was checked just above, so both strings are the same here. With the
		// six-character filter, a five-digit entry such as "12345" is refused and only six digits
		// pass.
		if (newPwd.length()<6||surePwd.length()<6) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_withdrawal_pwd);
			return;
		}
		String userID = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// This request sends the user ID rather than the login name. On code 100, RESULT_OK tells
		// the caller the withdrawal password was set before the screen closes.
		addRequestCallToMap("changeWithdrawalPwd", UserDataManager.changeWithdrawalPwd(userID, newPwd, wCode, (call, response) -> {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				setResult(RESULT_OK);
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 确认修改登录密码
	 */
	private void sureChangePwd() {
		// 校验码
		String wCode = codeEditText.getText().toString().trim();
		if (wCode.equals("") || TextUtils.isEmpty(wCode)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_verification_code);
			return;
		}
		String newPwd = newPwdEditText.getText().toString().trim();
		if (newPwd.equals("") || TextUtils.isEmpty(newPwd)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd);
			return;
		}
		String surePwd = surePwdEditText.getText().toString().trim();
		if (!newPwd.equals(surePwd)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd_not_same);
			return;
		}
		final String loginName = UserInfoUtils.getUserInfo(getPageContext()).getLoginName();
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The login password change goes through forgetPwd, keyed by login name plus verification
		// code. No length rule applies in this mode, and success closes the screen without setting
		// a result code.
		addRequestCallToMap("changePwd", UserDataManager.forgetPwd(loginName, wCode, newPwd, (call, response) -> {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						finish();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
