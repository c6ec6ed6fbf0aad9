/*
 * Builds the settings screen: it inflates the settings layout into the base activity's container,
 * shows the cache size and app version, and sends every tapped row through one onClick switch.
 * Rows that need an account check UserInfoUtils.isLogin at tap time and open LoginActivity instead
 * when nobody is signed in. Static pages open WebViewHelperActivity with an explainId and a title
 * extra. Cache clearing, logout and account cancellation each go through a confirmation dialog and
 * act only on its positive action. Logout and a successful cancellation both clear stored user
 * data and stop step counting, then start a fresh task at MainActivity or LoginActivity.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.group.FriendUserBlackListActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.base.HuahanApplication;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.ConstantParam;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.ClearUtils;
import com.quataren.xiangtu.utils.GlideCacheUtil;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.version.VersionUtils;

/**
 * This activity is the single click listener for all rows, so onClick tells rows apart only by
 * their view id.
 */
public class UserSettingActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Assigned in initView and used by initListener and onClick; cacheSizeTextView also holds the
     * size text that the clear-cache branch reads back.
     */
    private TextView privacySettingTextView, blackTitleTextView, aboutUsTextView, addFeedBackTextView,
            changePwdTextView, changeWithdrawalPwdTextView, privacyPolicyTextView, privacyServerTextView,cancellationTextView, logoutTextView,cacheSizeTextView,
            versionTextView, systemMessageTextView;
    private LinearLayout clearCacheLinearLayout, versionUpdateLinearLayout;
    private TextView clearCacheTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title goes through the gradient helper instead of a plain setText, then gets a bold
        // default typeface.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.system_setting_title));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗
        // The order matters: initListener dereferences the fields that initView assigns, so
        // swapping these two calls would hit null fields.
        initView();
        initListener();
    }

    private void initView() {
        // Inflated with a null parent, so the layout joins the screen only through
        // containerView().addView below.
        View parentView = View.inflate(getPageContext(), R.layout.user_activity_setting, null);
        privacySettingTextView = getViewByID(parentView,R.id.tv_user_setting_privacy_setting);
        blackTitleTextView = getViewByID(parentView,R.id.tv_user_setting_black_title);
        aboutUsTextView = getViewByID(parentView,R.id.tv_user_setting_about_us);
        addFeedBackTextView = getViewByID(parentView,R.id.tv_user_setting_add_feed_back);
        changePwdTextView = getViewByID(parentView,R.id.tv_user_setting_change_pwd);
        changeWithdrawalPwdTextView = getViewByID(parentView,R.id.tv_user_setting_change_withdraw_pwd);
        clearCacheLinearLayout = getViewByID(parentView,R.id.ll_user_setting_clear_cache);
        privacyPolicyTextView = getViewByID(parentView,R.id.tv_user_setting_privacy_policy);
        privacyServerTextView = getViewByID(parentView,R.id.tv_user_setting_privacy_server);
        versionUpdateLinearLayout = getViewByID(parentView,R.id.ll_user_setting_version_update);
        cancellationTextView = getViewByID(parentView,R.id.tv_user_setting_cancellation);
        logoutTextView = getViewByID(parentView,R.id.tv_user_setting_logout);
        cacheSizeTextView = getViewByID(parentView,R.id.tv_user_setting_cache_size);
        versionTextView = getViewByID(parentView,R.id.tv_user_setting_version);
        systemMessageTextView = getViewByID(parentView,R.id.tv_user_setting_system_message); //系统消息

        // The helper measures the base cache directory and writes the result into
        // cacheSizeTextView; the clear-cache branch in onClick later compares that label's text.
        ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHR_DIR,cacheSizeTextView,getPageContext());
        // Fills the version format string with the application's version name.
        versionTextView.setText(String.format(getString(R.string.version), HHSoftAppUtils.appVersionName(HuahanApplication.getMyApplicationContext())));
        containerView().addView(parentView);
        // Logged-out users get no logout or cancellation rows, and GONE also removes their layout
        // space. Login state is read for this purpose only here in initView, not on each tap.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            logoutTextView.setVisibility(View.GONE);
            cancellationTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Every tappable row is wired to this activity; a view left out of this list never reaches
     * onClick, as with the cache-size and version labels.
     */
    private void initListener() {
        privacySettingTextView.setOnClickListener(this);
        aboutUsTextView.setOnClickListener(this);
        addFeedBackTextView.setOnClickListener(this);
        changePwdTextView.setOnClickListener(this);
        changeWithdrawalPwdTextView.setOnClickListener(this);
        clearCacheLinearLayout.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        privacyServerTextView.setOnClickListener(this);
        versionUpdateLinearLayout.setOnClickListener(this);
        cancellationTextView.setOnClickListener(this);
        logoutTextView.setOnClickListener(this);
        systemMessageTextView.setOnClickListener(this);
        blackTitleTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by the branches that add extras; branches without extras build their Intent
        // inline.
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_user_setting_privacy_setting://隐私设置
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserSettingPrivacySetting.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_setting_about_us://关于我们
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                // explainId selects the page that WebViewHelperActivity shows: this row sends "4",
                // and the two policy rows below send "2" and "1", each with its own title string.
                intent.putExtra("explainId","4");
                intent.putExtra("title",getString(R.string.about_us));
                startActivity(intent);
                break;
            case R.id.tv_user_setting_add_feed_back://问题反馈
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), UserSettingFeedbackActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_setting_black_title: //黑名单列表
                if (UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), FriendUserBlackListActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_setting_change_pwd: //修改密码
                if (UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), UserSettingPwdActivity.class);
                    // Both password rows open UserSettingPwdActivity; only the pwdType extra tells
                    // them apart, "pwd" here and "withdrawPwd" in the next branch.
                    intent.putExtra("pwdType","pwd");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_user_setting_change_withdraw_pwd: //修改提现密码
                if (UserInfoUtils.isLogin(getPageContext())) {
                    intent = new Intent(getPageContext(), UserSettingPwdActivity.class);
                    intent.putExtra("pwdType","withdrawPwd");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_user_setting_clear_cache: //清除缓存
                // The check is a text comparison against the label filled in initView, not a
                // number: only the exact text "0.00KB" skips the dialog and shows the
                // nothing-to-clear toast.
                if (!"0.00KB".equals(cacheSizeTextView.getText().toString())) {
                    DialogUtils.showOptionDialog(getPageContext(),
                            getResources().getString(R.string.setting_clear_cache_tip),
                            (dialog, action) -> {
                        // The dialog is dismissed for any action, but only the positive action
                        // clears anything.
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            // Clears the base cache directory, passing the same size label used in
                            // initView, and then also clears the image loader's whole cache.
                            ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR,cacheSizeTextView,getPageContext(),true);
                            GlideCacheUtil.getInstance().clearImageAllCache(getPageContext());
                        }
                    });

                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.no_clear);
                }
                break;
            case R.id.tv_user_setting_privacy_policy: //隐私政策
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("explainId","2");
                intent.putExtra("title",getString(R.string.privacy_policy));
                startActivity(intent);
                break;
            case R.id.tv_user_setting_privacy_server://隐私协议
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("explainId","1");
                intent.putExtra("title",getString(R.string.privacy_appointment));
                startActivity(intent);
                break;
            case R.id.ll_user_setting_version_update: //版本更新
                // Hands the update check to VersionUtils with this activity and a true flag.
                VersionUtils.getInstance().updateNewVersion(getPageContext(), UserSettingActivity.this, true);
                break;
            case R.id.tv_user_setting_cancellation: //注销
                DialogUtils.showOptionDialog(getPageContext(),
                        getResources().getString(R.string.quit_cancellation),(dialog, action) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == action) {
                                // This only sends the server request; local sign-out waits for a
                                // success response inside toCancellation.
                                toCancellation();
                            }
                        });
                break;
            case R.id.tv_user_setting_logout: //退出登陆
                DialogUtils.showOptionDialog(getPageContext(),
                        getResources().getString(R.string.quit_login_out),(dialog, action) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == action) {
                                // Local sign-out runs first, then step counting stops.
                                // MainActivity then starts with NEW_TASK and CLEAR_TASK, so no
                                // earlier screens stay on the back stack, and finish closes this
                                // screen too.
                                UserInfoUtils.outlog(getPageContext(),null,null);
                                StepSensorUtils.unregisterStepSensor();
                                Intent mainIntent = new Intent(getPageContext(),MainActivity.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);
                                finish();
                            }
                        });
                break;
            case R.id.tv_user_setting_system_message:
                if(UserInfoUtils.isLogin(getPageContext())){
                    intent = new Intent(getPageContext(), UserSettingMessageActivity.class);
                    // The message screen receives a position extra of 1.
                    intent.putExtra("position",1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 注销
     */
    private void toCancellation() {
        // Shows a progress dialog, then sends editUserInfo for the current user ID with "9" and an
        // empty third argument. The call is stored through addRequestCallToMap under the
        // "editUserInfo" key.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting);
        addRequestCallToMap("editUserInfo", UserDataManager.editUserInfo(UserInfoUtils.getUserID(getPageContext()),"9","",
                (call, response) -> {
            // The progress dialog is dismissed on every response before the code is checked;
            // transport failures go to the default failure handler instead.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // Code 100 counts as success: user data is cleared, step counting stops and
            // LoginActivity starts in a cleared task. Any other code only shows the server message
            // and leaves the user signed in.
            if (100 == response.code) {
                //清除用户信息
                UserInfoUtils.outlog(getPageContext(), null, null);
                //停止计步
                StepSensorUtils.unregisterStepSensor();

                Intent intent = new Intent(getPageContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
