/*
 * Lets a signed-in user change the bound phone number in two steps: request a verification code
 * for the new number, then submit that code together with the number. Each step reads the new
 * number from the same EditText at the moment of the click. A request runs only after local checks
 * pass and shows a progress dialog until its response arrives. On code 100 the new number is saved
 * as the login name in shared preferences, and the screen closes with RESULT_OK.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.ShowTimerUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

public class UserSettingBindPhoneActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private TextView currentPhoneTextView, getCodeTextView,sureTextView;
    private EditText newPhoneEditText, codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.change_phone));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initView();
        initListener();
    }

    private void initView() {
        View parentView = View.inflate(getPageContext(), R.layout.user_acticity_setting_bind_phone, null);
        currentPhoneTextView = getViewByID(parentView, R.id.tv_user_setting_bind_phone);//当前手机号
        newPhoneEditText = getViewByID(parentView, R.id.et_user_setting_new_bind_phone);//新手机号
        codeEditText = getViewByID(parentView, R.id.et_user_setting_verify_code);//验证码
        getCodeTextView = getViewByID(parentView, R.id.tv_user_setting_bind_phone_get_code);//获取验证码
        sureTextView = getViewByID(parentView, R.id.tv_user_setting_bind_phone_sure);//确定

        // The current number shown is the stored user's login name, the same value the success
        // path in sureChange overwrites in preferences.
        currentPhoneTextView.setText(UserInfoUtils.getUserInfo(getPageContext()).getLoginName());
        // The shader's gradient runs vertically from y=0 to the paint's text size, between two
        // yellow tones. invalidate makes the view redraw with the new shader.
        getCodeTextView.getPaint().setShader(new LinearGradient(0,0,0,getCodeTextView.getPaint().getTextSize(),
                Color.parseColor("#FFF100"), Color.parseColor("#FFD338"), Shader.TileMode.CLAMP));
        getCodeTextView.invalidate();

        SystemUtils.setTextGradientColor(sureTextView,getString(R.string.sure));
        containerView().addView(parentView);
    }

    private void initListener() {
        getCodeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_setting_bind_phone_get_code://获取验证码
                getVerifyCode();
                break;
            case R.id.tv_user_setting_bind_phone_sure://确定
                sureChange();
                break;
            default:
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void getVerifyCode() {
        // The input is trimmed first. Empty input gives one toast and any length other than 11
        // gives another; for example "1380013800" has 10 characters and is rejected before any
        // request is sent.
        String phone = newPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.please_input_new_bind_phone);
            return;
        }
        if (phone.length()!=11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.please_input_bind_phone);
            return;
        }

        // The button is disabled before the request so repeat taps do nothing. Both failure paths
        // enable it again, while success passes it to ShowTimerUtils.showTimer with 120.
        getCodeTextView.setEnabled(false);
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting);
        // "4" is sent as the code type along with the number, and the call is stored under the
        // "getVerifyCode" key.
        addRequestCallToMap("getVerifyCode", UserDataManager.getVerifyCode(phone, "4",
                (call, response) -> {
            // The server message is shown for every response, including success.
            HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                ShowTimerUtils.getInstence().showTimer(getCodeTextView,120,getPageContext());
            } else {
                getCodeTextView.setEnabled(true);
            }
        }, (call, e) -> {
            getCodeTextView.setEnabled(true);
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));

    }

    /**
     * 编辑用户手机号
     */
    private void sureChange() {
        String code = codeEditText.getText().toString().trim();
        // The code is checked before the phone number, so when both are empty only the code toast
        // appears.
        if (code.equals("")|| TextUtils.isEmpty(code)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.please_input_verification_code);
            return;
        }
        String newPhone = newPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(newPhone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.please_input_new_bind_phone);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Sends the user ID, new number and code; the call is stored under the "changePhone" key.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting);
        addRequestCallToMap("changePhone", UserDataManager.editUserPhone(userID,newPhone,code,
                (call, response) -> {
            // The message and dismissal happen for any response; only code 100 saves the number
            // and closes the screen, and otherwise the user stays here to retry.
            HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // Stores newPhone, captured when the user tapped confirm, under the LOGIN_NAME
                // preference key.
                SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.LOGIN_NAME, newPhone);
                // RESULT_OK reports the change to an activity that started this one for a result,
                // and finish then closes the screen.
                setResult(RESULT_OK);
                finish();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
