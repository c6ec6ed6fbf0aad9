/*
 * Shows a full-screen launch image, gets the user's consent to the privacy terms, checks storage
 * permissions (plus activity recognition on Android Q and later), then after a three-second
 * countdown opens the welcome screen or the main screen. The flow starts once, in
 * onWindowFocusChanged, guarded by isDo. Without stored consent it shows the privacy dialog, whose
 * agree button saves "1" and then calls checkPermissions. With consent it goes straight to
 * checkPermissions, which refreshes the cached splash image path from the server for a later
 * launch and then either starts the countdown or requests permissions. When the user comes back to
 * this screen, for example from system settings, onResume checks the permissions again and shows a
 * blocking dialog while any are still missing.
 */
package com.quataren.xiangtu.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.WelcomeActivity;
import com.quataren.xiangtu.constant.ConstantParam;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页
 */
public class SplashActivity extends HHSoftUIBaseActivity {
    /**
     * Set the first time the window gains focus, so the consent and permission flow starts only
     * once. It is written in onSaveInstanceState and read back in onCreate and
     * onRestoreInstanceState, where a missing key counts as already done.
     */
    private boolean isDo = false;//window焦点改变执行一次
    /**
     * onResume also runs right after onCreate, before the window has focus; that first call is
     * skipped so the first run of the flow is left to onWindowFocusChanged.
     */
    private boolean isFirst = true;//保证第一次跳转到loadpage后不执行onresume方法
    /**
     * Loaded from preferences with "0" as the default, and set to "1" in memory when agree is
     * tapped, so later checks see consent without reading preferences again.
     */
    private String isAgreePricacyProtect;//是否同意了隐私协议
    private String permissionTip;//需要申请的权限数组帮助提示
    /**
     * initValues may replace this with a copy one element longer, so permission checks only see
     * the final set after initValues has run.
     */
    private String[] permissionArray = PermissionsConstant.PERMISSIONS_STORAGE;//需要授予的权限,默认授予存储权限
    private CountDownTimer timer;//倒计时
    /**
     * Milliseconds before leaving the splash; the timer ticks every 1000 ms but onTick does
     * nothing.
     */
    private long countDownTime = 3000;//倒计时时间3秒
    private ImageView mSplashImageView;
    private Dialog permissionDialog;
    private Dialog protectDialog;//隐私协议弹窗
    /**
     * Colour applied to both bracketed titles in the privacy hint text.
     */
    private String spanColor = "#FFC600";


    /**
     * Inflated without a parent because onCreate adds it to the base class container;
     * mSplashImageView must be set here before initValues uses it.
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_splash, null);
        mSplashImageView = (ImageView) view.findViewById(R.id.hh_img_splash);
        return view;
    }

    private void initValues() {
        permissionTip = getString(R.string.permissions_storage_location_tips);
        //判断AndroidQ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Copies the array into a new one with one free slot and puts activity recognition
            // there, so with n storage permissions the result has n + 1 entries.
            String[] perms = new String[permissionArray.length + 1];
            System.arraycopy(permissionArray, 0, perms, 0, permissionArray.length);
            perms[permissionArray.length] = Manifest.permission.ACTIVITY_RECOGNITION;
            permissionArray = perms;
        }


        // The values put in the map serve as defaults, an empty splash path and "0" for consent;
        // after getInfo the same keys are read back from the map.
        Map<String, String> map = new HashMap<>();
        map.put("preference_splash_drawable_local_path", "");
        map.put(SharedPreferencesConstant.IS_AGREE_PRIVACY_PROTECT, "0");
        SharedPreferencesUtils.getInfo(getPageContext(), map);
        isAgreePricacyProtect = map.get(SharedPreferencesConstant.IS_AGREE_PRIVACY_PROTECT);
        String localFilePath = map.get("preference_splash_drawable_local_path");
        //如果存储的路径不为空
        if (!TextUtils.isEmpty(localFilePath)) {
            try {
                // Loads the path cached by an earlier loadImageFromServer call, with the bundled
                // drawable as the error image; an exception while setting up the load is only
                // printed.
                Glide.with(this).load(localFilePath).error(getSplashImageID()).into(mSplashImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no cached path the bundled image chosen by screen height is shown.
            mSplashImageView.setImageResource(getSplashImageID());
        }
    }

    private void jumpToUserAgreement() {
        // No "url" extra is passed, so WebViewHelperActivity fetches the link for explainId "1"
        // itself; this is opened from the last bracketed title in the privacy hint.
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.privacy_appointment));
        intent.putExtra("explainId", "1");
        startActivity(intent);
    }

    private void jumpToUserPrivacy() {
        // Same as above with explainId "2"; this is opened from the first bracketed title in the
        // privacy hint.
        Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
        intent.putExtra("title", getString(R.string.privacy_policy));
        intent.putExtra("explainId", "2");
        startActivity(intent);
    }


    private void jumpToNextActivity() {
        // The welcome screen is shown while the IS_WELCOME preference is empty, otherwise the main
        // screen; the splash finishes either way, so Back does not return to it.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getInfo(getPageContext(),
                SharedPreferencesConstant.IS_WELCOME))) {
            startActivity(new Intent(getPageContext(), WelcomeActivity.class));
        } else {
            startActivity(new Intent(getPageContext(), MainActivity.class));
        }
        finish();
    }


    private int getSplashImageID() {
        // 根据屏幕高度显示图片
        if (HHSoftScreenUtils.realScreenHeight(getPageContext()) > 1920) {
            return R.drawable.splash_2340;
        }
        return R.drawable.splash_1920;
    }

    private void loadImageFromServer() {
        String type = "1";
        // Uses the same 1920-pixel threshold as getSplashImageID: type "2" for tall screens, "1"
        // otherwise.
        if (HHSoftScreenUtils.realScreenHeight(getPageContext()) > 1920) {
            type = "2";
        } else {
            type = "1";
        }
        UserDataManager.getSplashImage(type, (call, response) -> {
            // Code 100 stores the returned start-page path and 101 clears it. Other codes and
            // network failures leave the stored path unchanged. The new value is only read by
            // initValues on a later launch.
            if (response.code == 100) {
                UserInfo userInfo = (UserInfo) response.object;
                SharedPreferencesUtils.saveInfo(getPageContext(),
                        "preference_splash_drawable_local_path", userInfo.getStartPage());
            } else if (response.code == 101) {
                SharedPreferencesUtils.saveInfo(getPageContext(),
                        "preference_splash_drawable_local_path", "");
            }
        }, (call, t) -> {

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate, because
        // requestWindowFeature has to come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isDo = savedInstanceState.getBoolean("isDo", true);
        }
        // Clears the base class title bar so the splash image fills the screen.
        topViewManager().topView().removeAllViews();//移除导航条
        containerView().addView(initView());
        initValues();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isDo = savedInstanceState.getBoolean("isDo", true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean("isDo", isDo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            return;
        }
        //如果没有隐私协议，或者没有界面开始的权限，在这里加判断处理
        if ("1".equals(isAgreePricacyProtect)) {
            //如果有了权限
            if (checkPermission(permissionArray)) {
                allPermissionsOkjustPage();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled only when the activity is really finishing, so a pending onFinish
        // cannot open the next screen after the user has left with Back or cancel.
        if (isFinishing() && timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns many times, for example when a dialog closes or the user comes back from
        // settings; isDo makes the flow start only on the first time.
        if (hasFocus && !isDo) {
            isDo = true;
            if ("1".equals(isAgreePricacyProtect)) {
                checkPermissions();
            } else {
                showPrivacyProtectDialog();
            }

        }
    }

    @Override
    protected void permissionsGranted() {
        // The countdown starts only if every entry in permissionArray is now held, not just the
        // ones that were granted in this round.
        if (checkPermission(permissionArray)) {
            allPermissionsOkjustPage();
        }
    }

    @Override
    protected void permissionsDenied(List<String> permissionsList) {
        // After a denial, and only once consent is given, the dialog offers the app settings page
        // or closes the app.
        if ("1".equals(isAgreePricacyProtect)) {
            showPermissionDialog();
        }
    }

    /**
     * 检查APP需要权限
     */
    private void checkPermissions() {
        loadImageFromServer();
        //如果有了权限
        if (checkPermission(permissionArray)) {
            allPermissionsOkjustPage();
        } else {
            requestPermission(permissionTip, permissionArray);
        }
    }

    private void allPermissionsOkjustPage() {
        //如果没有隐私协议，或者没有界面开始的权限，在这里加判断处理
        if ("1".equals(isAgreePricacyProtect)) {
            // The cache, image and log directories are created only after permissions are
            // confirmed.
            HHSoftFileUtils.createDirectory(ConstantParam.BASE_CACHR_DIR);
            HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
            HHSoftFileUtils.createDirectory(ConstantParam.LOG_SAVE_CACHE);
            //执行倒计时，倒计时结束跳转对应的界面
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(countDownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    jumpToNextActivity();
                }
            };
            timer.start();
        } else {
            showPrivacyProtectDialog();
        }
    }

    /**
     * 显示权限弹窗
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused; the isShowing check stops a second show when
        // onResume and permissionsDenied both ask for it.
        if (permissionDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setMessage(getString(R.string.please_open_read));
            builder.setPositiveButton(getString(R.string.hand_give),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Opens this app's details page in system settings. NO_HISTORY and
                            // EXCLUDE_FROM_RECENTS keep that page out of the back stack and the
                            // recents list, and onResume checks the permissions again when the
                            // user returns.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                    });
            // The dialog cannot be cancelled, so the user must choose between settings and leaving
            // the app.
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.zenvirix_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            permissionDialog = builder.create();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * 展示隐私协议弹窗
     */
    private void showPrivacyProtectDialog() {
        if (protectDialog == null) {
            protectDialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
            View view = View.inflate(getPageContext(), R.layout.dialog_privacy_protect, null);
            protectDialog.setContentView(view);
            WindowManager.LayoutParams attributes = protectDialog.getWindow().getAttributes();
            // The dialog width is four fifths of the screen width, for example 1080 px gives 864
            // px.
            attributes.width = HHSoftScreenUtils.screenWidth(getPageContext()) * 4 / 5;
            protectDialog.getWindow().setAttributes(attributes);
            protectDialog.setCancelable(false);

            TextView mServiceAgreementView = (TextView) view.findViewById(R.id.tv_dpp_service_agreement);
            TextView mDisagreeView = (TextView) view.findViewById(R.id.tv_dpp_disagree);
            TextView mAgreeView = (TextView) view.findViewById(R.id.tv_dpp_agree);
            String servicePrivacy = getString(R.string.privacy_protect_hint);

            SpannableString mSpannableString = new SpannableString(servicePrivacy);
            UnderLineClickSpan mServiceAgreementSpan = new UnderLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    jumpToUserPrivacy();
                }
            };
            // The first 《…》 pair links to the privacy policy; the end index is +1 so the closing
            // bracket is included, for example brackets at 10 and 17 give the range 10 to 18, with
            // 18 exclusive. The hint must contain a bracket pair, or indexOf returns -1 for the
            // range.
            mSpannableString.setSpan(mServiceAgreementSpan, servicePrivacy.indexOf("《"),
                    servicePrivacy.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(spanColor)), servicePrivacy.indexOf("《"),
                    servicePrivacy.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderLineClickSpan mPrivacyAgreementSpan = new UnderLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    jumpToUserAgreement();
                }
            };
            // The last 《…》 pair links to the user agreement; if the hint has only one pair, both
            // links cover the same text.
            mSpannableString.setSpan(mPrivacyAgreementSpan, servicePrivacy.lastIndexOf("《"),
                    servicePrivacy.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(spanColor)), servicePrivacy.lastIndexOf("《"),
                    servicePrivacy.lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mServiceAgreementView.setText(mSpannableString);
            // A transparent highlight removes the tint when a link is pressed; LinkMovementMethod
            // is what lets the ClickableSpans receive taps.
            mServiceAgreementView.setHighlightColor(Color.TRANSPARENT);
            mServiceAgreementView.setMovementMethod(LinkMovementMethod.getInstance());
            mDisagreeView.setOnClickListener(v -> {
                protectDialog.dismiss();
                finish();
            });
            mAgreeView.setOnClickListener(v -> {
                protectDialog.dismiss();
                // Saving "1" lets later launches skip this dialog; the field is updated too, so
                // checkPermissions and the countdown see the consent right away.
                SharedPreferencesUtils.saveInfo(getPageContext(),
                        SharedPreferencesConstant.IS_AGREE_PRIVACY_PROTECT, "1");
                isAgreePricacyProtect = "1";
                checkPermissions();
            });
        }
        if (!protectDialog.isShowing()) {
            protectDialog.show();
        }
    }

    /**
     * 隐私协议下划线Span
     */
    private abstract class UnderLineClickSpan extends ClickableSpan {
        /**
         * Keeps the paint's link colour but turns off the default underline and clears any shadow
         * layer.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }


}
