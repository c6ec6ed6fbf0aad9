/*
 * One screen serves both registration and password reset, chosen by the "registerOrForget" intent
 * extra. initView fills the title, the button label and the agreement row from that mode. Register
 * mode also plays a bundled background video that loops, and the lifecycle methods resume, pause
 * and stop it. The shared submit frame goes to sureChangePwd or register. Each validates the
 * fields in a fixed order, toasts the first failure, sends one request and finishes on code 100.
 * The code button sends type "3" in reset mode and "1" otherwise, then locks until the request
 * ends.
 */
package com.quataren.xiangtu.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.ShowTimerUtils;
import com.quataren.xiangtu.view.CustomVideoView;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginRegisterForgetPwdActivity extends HHSoftUIBaseActivity implements OnClickListener {
    /** 注册还是忘记密码的标志 */
    private String registerOrForget;
    /** 手机号 */
    private EditText phoneEditText;
    /** 验证码 */
    private EditText codeEditText;
    /** 获取验证码  */
    private TextView getCodeTextView;
    /** 密码 */
    private EditText pwdEditText;
    /** 确认密码 */
    private EditText surePwdEditText;
    /** 注册  */
    private FrameLayout registerFrameLayout;
    /** 本页面的视频播放 */
    private CustomVideoView videoView;
    /** 同意协议 */
    private CheckBox protocolCheckBox;
    /** 注册协议 */
    private TextView protocolTextView;
    /** 注册/忘记密码 */
    private TextView flagTextView;
    /** 立即注册/确定按钮 */
    private TextView flagButtonTextView;
    /** 阅读协议 */
    private LinearLayout protocolLinearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present because every later branch calls equals on it. Only the exact
        // value "register" loads the video, while any value other than "forgetPwd" is treated as
        // registration for the labels, the submit action and the code type.
        registerOrForget = getIntent().getStringExtra("registerOrForget");
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        if (registerOrForget.equals("register")){
            initValue();
        }
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes whenever the page returns to the foreground. The null check covers the
        // reference cleared in onDestroy.
        if (null!=videoView){
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null!=videoView){
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard lets this run whether or not the page subscribed to the default
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (null!=videoView){
            // stopPlayback ends the video. Nulling the field makes the onResume and onPause checks
            // skip it afterwards.
            videoView.stopPlayback();
            videoView=null;
        }

    }

    /**
     * 加载UI
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.login_activity_register, null);
        videoView =getViewByID(view, R.id.view_video);
        phoneEditText = getViewByID(view, R.id.et_login_register_phone);
        codeEditText = getViewByID(view, R.id.et_login_register_code);
        getCodeTextView = getViewByID(view, R.id.tv_login_get_verification_code);
        pwdEditText = getViewByID(view, R.id.et_login_register_pwd);
        surePwdEditText = getViewByID(view, R.id.et_login_register_sure_pwd);
        registerFrameLayout = getViewByID(view, R.id.fl_login_register);
        protocolCheckBox = getViewByID(view, R.id.cb_login_register_protocol);
        protocolTextView = getViewByID(view, R.id.tv_login_protocol);
        flagTextView = getViewByID(view, R.id.tv_login_flag);
        flagButtonTextView = getViewByID(view, R.id.tv_login_flag_button);
        protocolLinearLayout = getViewByID(view, R.id.ll_login_protocol);
        TextPaint paint = getCodeTextView.getPaint();
        // Same vertical gradient as the code button on the bind screen: from #FFF100 at the top of
        // the text to #FFD338 at one text-size below.
        Shader shader=new LinearGradient(0, 0, 0, getCodeTextView.getPaint().getTextSize(), Color.parseColor("#FFF100"), Color.parseColor("#FFD338"), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        getCodeTextView.invalidate();
        // In forgetPwd mode the title is the reset title, the button reads "sure" and the
        // agreement row is hidden. Every other mode shows the register title, the register label
        // and the row.
        flagTextView.setText(registerOrForget.equals("forgetPwd")?getString(R.string.forget_password):getString(R.string.register));
        flagButtonTextView.setText(registerOrForget.equals("forgetPwd")?getString(R.string.sure):getString(R.string.register));
        protocolLinearLayout.setVisibility(registerOrForget.equals("forgetPwd")?View.GONE:View.VISIBLE);
        containerView().addView(view);
    }

    /**
     * 数据源
     */
    private void initValue() {
        // The height is in real pixels and the test is strict: 2340 selects login_sdx, while
        // exactly 1920 selects login.
        int mScreenHeight = HHSoftScreenUtils.realScreenHeight(getPageContext());
        // Screens taller than 1920 real pixels get one bundled video, and all others get the
        // second.
        if (mScreenHeight > 1920) {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.login_sdx));
        } else {
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.login));

        }
        videoView.start();
        // When the first play ends, the player restarts and turns looping on, so later plays
        // repeat without going back through this callback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    /**
     * 监听
     */
    private void initListener() {
        registerFrameLayout.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        protocolTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_login_register:
                // The same frame submits both modes; only the exact value "forgetPwd" takes the
                // reset path.
                if (registerOrForget.equals("forgetPwd")){
                    sureChangePwd();
                }else{
                    register();
                }
                break;
            case R.id.tv_login_get_verification_code:
                getVerifyCode();
                break;
            case R.id.tv_login_protocol:
                Intent intent =new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title",getString(R.string.register_protocol));
                // Opens WebViewHelperActivity with a title string and explainId "3" as extras.
                intent.putExtra("explainId","3");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 确认修改密码
     */
    private void sureChangePwd(){
        // Reset checks run in this order: phone empty, phone format, password empty, confirmation
        // match, code empty. The first failure toasts and returns before any dialog or request.
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone);
            return;
        }
        if (!isMobileNO(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_correct);
            return;
        }
        final String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || pwd.equals("")) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd);
            return;
        }
        String surePwd = surePwdEditText.getText().toString().trim();
        // Both values are trimmed, so "abc " and "abc" count as the same password.
        if (!pwd.equals(surePwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd_not_same);
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_verification_code);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Sends phone, code and new password under the key "userForgetPwd". The server message is
        // toasted and the dialog dismissed whatever the code is.
        addRequestCallToMap("userForgetPwd",
                UserDataManager.forgetPwd(phone, code, pwd, (call, result) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), result.msg);
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Only code 100 closes the page. Any other code leaves the filled form open
                    // for another try.
                    if (100 == result.code) {
                        finish();
                    }
                }, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }

    /**
     * 立即注册
     */
    private void register(){
        // Register uses a different order from reset: the code is checked before the password, and
        // the agreement checkbox comes last.
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone);
            return;
        }
        if (!isMobileNO(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_correct);
            return;
        }
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_verification_code);
            return;
        }
        final String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || pwd.equals("")) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd);
            return;
        }
        String surePwd = surePwdEditText.getText().toString().trim();
        if (!pwd.equals(surePwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd_not_same);
            return;
        }
        // The agreement must be ticked; an unticked box blocks the request after all fields have
        // passed.
        if (!protocolCheckBox.isChecked()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.register_please_agree_register_protocol);
            return;
        }
        // Falls back to "" when no client id is stored, so registration still proceeds.
        String clientId= SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.CLIENT_ID,"");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        Log.i("HHSoftNetworkUtils",clientId);
        addRequestCallToMap("userRegister",
                UserDataManager.userRegister(phone, pwd, "1", clientId, code,"0", (call, result) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), result.msg);
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == result.code) {
                        finish();
                    }
                }, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 判断手机号是否是正确的手机号
     */
    private boolean isMobileNO(String mobiles) {
        // Empty or null input returns false before the regex is tried.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // This needs exactly 11 characters: "1", one character from the bracket set, one digit,
        // then eight more digits. "13812345678" matches, but "1381234567" (10 digits) and
        // "12812345678" (2 is not in the set) fail.
        String telRegex = "^((1[3,5,6,7,8,9][0-9]))\\d{8}$";
        return mobiles.matches(telRegex);
    }
    /**
     * 获取验证码
     */
    private void getVerifyCode(){
        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone);
            return;
        }
        if (!isMobileNO(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_correct);
            return;
        }
        // Reset mode asks for a type "3" code and every other mode for type "1".
        String type=registerOrForget.equals("forgetPwd")?"3":"1";
        // Locked while the request is in flight. A non-100 code or a failure re-enables it, and
        // code 100 hands it to the 120-second countdown.
        getCodeTextView.setEnabled(false);
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("getVerifyCode",
                UserDataManager.getVerifyCode(phone, type, (call, result) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), result.msg);
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == result.code) {
                        // 显示倒计时
                        ShowTimerUtils.getInstence().showTimer(getCodeTextView, 120, getPageContext());
                    } else {
                        getCodeTextView.setEnabled(true);
                    }
                }, (call, error) -> {
                    getCodeTextView.setEnabled(true);
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }
}
