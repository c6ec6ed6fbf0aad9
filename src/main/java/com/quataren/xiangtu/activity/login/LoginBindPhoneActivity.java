/*
 * Collects a phone number and an SMS verification code and hands them back to the calling activity
 * as a result; it does no binding itself. onCreate hides the base top bar, inflates the layout
 * into the base container, and wires two click targets. The code button validates the phone, locks
 * itself and requests a code with type "0". On success the button goes to a 120-second countdown;
 * otherwise it is re-enabled. The go-home frame validates both fields and finishes with RESULT_OK
 * and the values as extras.
 */
package com.quataren.xiangtu.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.ShowTimerUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

public class LoginBindPhoneActivity extends HHSoftUIBaseActivity implements OnClickListener {
    /** 手机号 */
    private EditText phoneEditText;
    /** 验证码 */
    private EditText codeEditText;
    /** 获取验证码  */
    private TextView getCodeTextView;
    /** 回到首页 */
    private FrameLayout goHomeFrameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base class's top bar, so the page shows only the layout added in initView.
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();
    }
    /**
     * 加载UI
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.login_activity_bind_phone, null);
        phoneEditText = getViewByID(view, R.id.et_login_bind_phone);
        codeEditText = getViewByID(view, R.id.et_login_bind_code);
        getCodeTextView = getViewByID(view, R.id.tv_login_bind_get_code);
        goHomeFrameLayout = getViewByID(view, R.id.fl_login_bind_go_home);
        TextPaint paint = getCodeTextView.getPaint();
        // Vertical gradient from y=0 to y=text size: with 16px text the glyphs run from #FFF100 at
        // the top to #FFD338 at 16px, and CLAMP keeps the end colours beyond that band. The
        // invalidate below redraws the text with the new shader.
        Shader shader=new LinearGradient(0, 0, 0, getCodeTextView.getPaint().getTextSize(), Color.parseColor("#FFF100"), Color.parseColor("#FFD338"), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        getCodeTextView.invalidate();
        // Attaches the inflated tree to the base activity's content container; nothing from the
        // layout appears until this runs.
        containerView().addView(view);
    }

    /**
     * 监听
     */
    private void initListener() {
        getCodeTextView.setOnClickListener(this);
        goHomeFrameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_bind_get_code:
                getVerifyCode();
                break;
            // The go-home frame is this page's submit control and runs the validate-and-return
            // path.
            case R.id.fl_login_bind_go_home:
                bindPhone();
                break;
            default:
                break;
        }
    }
    /**
     *获取验证码
     */
    private void getVerifyCode(){
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone);
            return;
        }
        // Disabled before the request so repeated taps cannot send several code requests. Each
        // callback below either re-enables it or hands it to the countdown.
        getCodeTextView.setEnabled(false);
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The call is registered with the base activity under the key "getVerifyCode". "0" is the
        // code type this page sends.
        addRequestCallToMap("getVerifyCode",
                UserDataManager.getVerifyCode(phone, "0", (call, result) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), result.msg);
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // 100 is the success code. With any other code the server message is still
                    // toasted and the button is freed for a retry.
                    if (100 == result.code) {
                        // 显示倒计时
                        ShowTimerUtils.getInstence().showTimer(getCodeTextView, 120, getPageContext());
                    } else {
                        getCodeTextView.setEnabled(true);
                    }
                }, (call, error) -> {
                    // Transport failure path: the button is released and the call goes to the
                    // shared failure handler.
                    getCodeTextView.setEnabled(true);
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(){
        // The phone is only checked for emptiness here, not for format. The phone is checked
        // first, then the code, and the first empty field stops with its own toast.
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone);
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_verification_code);
            return;
        }
        //将验证码和手机号返回
        Intent intent=new Intent();
        // The caller reads these extras under the keys "phone" and "verificationCode". Both values
        // are trimmed and non-empty at this point.
        intent.putExtra("phone",phone);
        intent.putExtra("verificationCode",code);
        // The result is set before finish so the caller receives RESULT_OK together with the
        // intent.
        setResult(RESULT_OK, intent);
        finish();
    }

}
