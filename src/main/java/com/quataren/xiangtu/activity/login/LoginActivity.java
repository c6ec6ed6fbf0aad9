/*
 * Signs a user in by phone and password, or through WeChat or QQ, while a bundled video loops
 * behind the form. A successful sign-in saves the user info and starts MainActivity as the only
 * task. A third-party sign-in arrives as an EventBus event and fills the openID, unionID,
 * openType, nickName and headImg fields, which thirdLogin sends. If the server answers 103, the
 * user must bind a phone first. LoginBindPhoneActivity returns a code, thirdBind sends it with the
 * same fields, and thirdLogin runs again. The activity must stay registered with EventBus for the
 * whole path.
 */
package com.quataren.xiangtu.activity.login;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.CustomVideoView;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftsdkkit.third.qq.HHSoftQQUserInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatUserInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    // 登陆页面
    private TextView registerTextView;
    private EditText phoneEditText, passwordEditText;
    private FrameLayout loginFrameLayout;
    private TextView forgetPwdTextView;
    private ImageView wechatImageView, qqImageView;
    /**
     * Holds the last user returned by a password login or a bind. It is also written to the saved
     * login info.
     */
    private UserInfo userInfo;

    /**
     * Request code used to tell the bind-phone result apart from other results in
     * onActivityResult.
     */
    private final static int BIND_PHONE = 1;
    /**
     * Filled by the third-login event and read by thirdLogin and thirdBind. They start as empty
     * strings, and a QQ login always sets unionID to "".
     */
    private String openID = "", unionID = "", openType = "", nickName = "", headImg = "";
    private CustomVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice if onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initValue();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background video plays only while the screen is in the foreground and is paused in
        // onPause.
        if (videoView != null)
            videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null)
            videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Playback is stopped and the reference cleared, so the pause and resume checks do nothing
        // after destroy.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.login_acitivity_login, null);
        videoView = getViewByID(view, R.id.view_video);
        registerTextView = getViewByID(view, R.id.tv_login_at_once_register);
        phoneEditText = getViewByID(view, R.id.et_login_phone);
        passwordEditText = getViewByID(view, R.id.et_login_pwd);
        loginFrameLayout = getViewByID(view, R.id.fl_login);
        forgetPwdTextView = getViewByID(view, R.id.tv_login_forget_pwd);
        wechatImageView = getViewByID(view, R.id.iv_login_wechat);
        qqImageView = getViewByID(view, R.id.iv_login_qq);
        containerView().addView(view);
    }

    private void initValue() {
        // The real screen height picks the clip. A screen 2340 pixels tall gets login_sdx, and one
        // exactly 1920 pixels tall gets login.
        if (HHSoftScreenUtils.realScreenHeight(getPageContext()) > 1920) {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_sdx);
            videoView.setVideoURI(uri);
        } else {
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login);
            videoView.setVideoURI(uri);
        }
        videoView.start();
        // At the first completion the player is restarted and looping is turned on, so later plays
        // repeat without this callback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    private void initListener() {
        registerTextView.setOnClickListener(this);
        loginFrameLayout.setOnClickListener(this);
        forgetPwdTextView.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        qqImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_at_once_register:
                Intent intent = new Intent(getPageContext(), LoginRegisterForgetPwdActivity.class);
                intent.putExtra("registerOrForget", "register");
                startActivity(intent);
                break;
            case R.id.fl_login:
                sureLogin();
                break;
            case R.id.tv_login_forget_pwd:
                Intent intent1 = new Intent(getPageContext(), LoginRegisterForgetPwdActivity.class);
                intent1.putExtra("registerOrForget", "forgetPwd");
                startActivity(intent1);
                break;
            case R.id.iv_login_wechat:
                // The result of this call arrives later as a ThirdLoginEvent, handled in
                // onEventMainThread. Activity results are passed back to the tools in
                // onActivityResult.
                HHSoftThirdTools.getInstance().thirdLogin(this, HHSoftThirdTools.ThirdLoginType.WECHAT);
                break;
            case R.id.iv_login_qq:
                HHSoftThirdTools.getInstance().thirdLogin(this, HHSoftThirdTools.ThirdLoginType.QQ);
                break;
        }
    }

    /**
     * Inputs are trimmed, so a field of only spaces counts as empty and shows a toast without
     * sending a request.
     */
    private void sureLogin() {
        String clientID = UserInfoUtils.getClientID(getPageContext());
        String phone = phoneEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (phone.equals("") || TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone);
            return;
        }
        if (password.equals("") || TextUtils.isEmpty(password)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_pwd);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The server's message is shown for every response. Only code 100 saves the user and moves
        // on.
        addRequestCallToMap("userLogin", UserDataManager.userLogin(phone, password, "1", clientID, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                UserInfoUtils.saveLoginInfo(getPageContext(), userInfo);
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes this screen and everything under it,
                // so Back from MainActivity does not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

    /**
     * Runs on the main thread because it writes fields and starts a request with a progress
     * dialog. openType is "1" for WeChat and "2" for QQ, and that value goes to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.ThirdLoginEvent event) {
        if (HHSoftThirdTools.ThirdLoginType.WECHAT == event.getLoginType()) {
            HHSoftWeChatUserInfo weChatUserInfo = (HHSoftWeChatUserInfo) event.getLoginInfo();
            openID = weChatUserInfo.getOpenid();
            unionID = weChatUserInfo.getUnionid();
            openType = "1";
            nickName = weChatUserInfo.getNickname();
            headImg = weChatUserInfo.getHeadimgurl();
        } else if (HHSoftThirdTools.ThirdLoginType.QQ == event.getLoginType()) {
            HHSoftQQUserInfo qqUserInfo = (HHSoftQQUserInfo) event.getLoginInfo();
            openID = qqUserInfo.getOpenid();
            unionID = "";
            openType = "2";
            nickName = qqUserInfo.getNickname();
            headImg = qqUserInfo.getFigureurl_qq_2();
        }
        // The login is sent to the server as soon as the platform's user info has been copied into
        // the fields.
        thirdLogin();
    }

    private void thirdLogin() {
        // The progress dialog is opened with false as an extra argument, unlike the password
        // login.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("thirdLogin", UserDataManager.thirdLogin(openID, unionID, openType, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                UserInfo userInfo = (UserInfo) response.object;
                UserInfoUtils.saveLoginInfo(getPageContext(), userInfo);
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (103 == response.code) {
                Intent intent = new Intent(getPageContext(), LoginBindPhoneActivity.class);
                startActivityForResult(intent, BIND_PHONE);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The third-party login tools get every result before anything else, because they may be
        // waiting for one from the WeChat or QQ flow.
        HHSoftThirdTools.getInstance().handleThirdLoginResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BIND_PHONE:
                    // The bind screen returns the phone number and the verification code as
                    // extras. Only RESULT_OK continues, so a cancelled bind stops the flow.
                    thirdBind(data.getStringExtra("verificationCode"), data.getStringExtra("phone"));
                    break;
            }
        }
    }

    /**
     * 将用户微信号或QQ号与电话号码绑定（绑定过后会重新作一次登录）
     *
     * @param verificationCode 绑定验证码
     * @param phone            绑定手机号
     */
    private void thirdBind(String verificationCode, String phone) {
        // The client ID is read straight from shared preferences with "" as the default, while
        // sureLogin gets it through UserInfoUtils.
        String clientID = SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.CLIENT_ID, "");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("thirdBind", UserDataManager.thirdBind(phone, verificationCode, openID, unionID,
                openType, nickName, "1", clientID, headImg, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        userInfo = (UserInfo) response.object;
                        UserInfoUtils.saveLoginInfo(getPageContext(), userInfo);
                        // After a successful bind, thirdLogin runs again with the same openID,
                        // unionID and openType, so the server can now sign the account in with
                        // code 100.
                        thirdLogin();
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
