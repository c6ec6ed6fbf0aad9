/*
 * Hosts the app's main tabbed screen: it picks the bottom-bar icons, labels, style and the
 * fragment for each tab, and on creation refreshes an aging token, starts step counting and, for a
 * logged-in user, starts a background sensor service. Half a second after start it reads a share
 * code from the clipboard and shows a live or video share popup. Step counts flow through
 * StepSensorUtils: they are seeded from local storage or the server at start and saved back on
 * destroy. A back press needs a second press within three seconds to close the screen.
 */
package com.quataren.xiangtu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.base.BaseMainActivity;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.fragment.IndexCommunityFragment;
import com.quataren.xiangtu.fragment.IndexFragment;
import com.quataren.xiangtu.fragment.IndexLiveFragment;
import com.quataren.xiangtu.fragment.IndexMallFragment;
import com.quataren.xiangtu.fragment.IndexUserFragment;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.SportInfo;
import com.quataren.xiangtu.model.StepInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.service.SensorIntentService;
import com.quataren.xiangtu.service.SensorJobIntentService;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveShareInLivePopupWindow;
import com.zenvirix.modules.tencentxiaozhibo.window.LiveShareInVideoPopupWindow;
import com.zenvirix.utils.TurnsUtils;
import com.zenvirix.utils.version.VersionUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class MainActivity extends BaseMainActivity {
    private IndexUserFragment userFragment;
    private long exitTime;
    private LiveShareInVideoPopupWindow videoPopupWindow;
    private LiveShareInLivePopupWindow livePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main screen shows nothing in the shared top bar, so its default children are dropped
        // before anything else runs.
        topViewManager().topView().removeAllViews();
        refreshToken();
        // Everything in this block needs a logged-in user; when logged out, only the version check
        // below runs.
        if (UserInfoUtils.isLogin(getPageContext())) {
            String todayTime = HHSoftDateUtils.convertMillisecondToString(HHSoftDateUtils.currentTimestamp(),
                    "yyyy-MM-dd");
            // A stored nonzero count dated today (for example "2024-05-01" equal to todayTime) is
            // reused and the sensor is registered at once. A zero count or another day's date goes
            // to the server for today's steps instead.
            if (StepSensorUtils.getServiceStep(getPageContext()).getStepNum() != 0
                    && todayTime.equals(StepSensorUtils.getServiceStep(getPageContext()).getStepTime())) {
                StepSensorUtils.getInstance(getPageContext()).registerSensor();
            } else {
                getTodayStep();
            }
            //登录腾讯IM服务器
            TIMUtils.getInstance().tencentLogin(getPageContext(), null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, background services can't be started freely, so work is queued
                // through the job-intent API with job id 8. Older versions start the service
                // directly.
                new SensorJobIntentService();
                SensorJobIntentService.enqueueWork(MainActivity.this, SensorJobIntentService.class, 8, new Intent());
            } else {
                startService(new Intent(getPageContext(), SensorIntentService.class));
            }
            // The clipboard check is delayed 500 ms rather than run inside onCreate.
            mHandler.postDelayed(this::dealCommandOper, 500);
        }
        VersionUtils.getInstance().updateNewVersion(getPageContext(), this, false);
    }


    /**
     * 从服务器获取用户的步数
     */
    private void getTodayStep() {
        // Asks the server for the user's step records and saves the first record's time and count
        // as the service step, with an unparseable count becoming 0. The sensor is registered
        // whatever the result: on success with data, on success without data or with a non-100
        // code, and on request failure.
        UserDataManager.getSportList(UserInfoUtils.getUserID(getPageContext()),
                "1", 1, (call, response) -> {
                    if (100 == response.code) {
                        UserInfo userInfo = (UserInfo) response.object;
                        ArrayList<SportInfo> arrayList = userInfo.getUserStepsList();
                        if (arrayList != null && !arrayList.isEmpty()) {
                            SportInfo sportInfo = arrayList.get(0);
                            StepInfo stepInfo = new StepInfo();
                            stepInfo.setStepTime(sportInfo.getStartTime());
                            stepInfo.setStepNum(TurnsUtils.getInt(sportInfo.getSteps(), 0));
                            StepSensorUtils.setServiceStep(stepInfo, getPageContext());
                            StepSensorUtils.getInstance(getPageContext()).registerSensor();
                        }
                    }
                    StepSensorUtils.getInstance(getPageContext()).registerSensor();
                }, (call, e) -> {
                    StepSensorUtils.getInstance(getPageContext()).registerSensor();
                });
    }

    @Override
    protected int[] getDrawableIDs() {
        return new int[]{R.drawable.main_selector_rb_bottom_1, R.drawable.main_selector_rb_bottom_2,
                R.drawable.main_selector_rb_bottom_3, R.drawable.main_selector_rb_bottom_4,
                R.drawable.main_selector_rb_bottom_5};
    }

    @Override
    protected String[] getItemNames() {
        return getResources().getStringArray(R.array.index_bottom_array);
    }

    @Override
    protected RadioButton getItemStyle() {
        RadioButton radioButton = new RadioButton(this);
        int padding = HHSoftDensityUtils.dip2px(this, 5);
        radioButton.setPadding(0, padding, 0, padding);
        radioButton.setTextColor(ContextCompat.getColorStateList(getPageContext(),
                R.color.index_selector_color_bottom_text));
        radioButton.setTextSize(9);
        radioButton.setBackgroundColor(Color.TRANSPARENT);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        return radioButton;
    }

    @Override
    protected boolean onItemChecked(int checkedId) {
        // Tabs 2 and 3 (live and community) need a login. A logged-out user is sent to the login
        // screen, and false is returned without calling super.
        switch (checkedId) {
            case 2:
            case 3:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return false;
                }
                break;
        }
        return super.onItemChecked(checkedId);
    }

    @Override
    protected Fragment getFragment(int checkedId) {
        HHSoftBaseFragment fragment = null;
        switch (checkedId) {
            case 0:
                fragment = new IndexFragment();
                break;
            case 1:
                fragment = new IndexMallFragment();
                break;
            case 2:
                fragment = new IndexLiveFragment();
                break;
            case 3:
                fragment = new IndexCommunityFragment();
                break;
            case 4:
                // The user tab's fragment is also kept in userFragment. An index outside 0 to 4
                // returns null.
                userFragment = new IndexUserFragment();
                fragment = userFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    protected Drawable getMainBottomBackgroundDrawable() {
        return getResources().getDrawable(R.drawable.index_bottom_bg);
    }


    /**
     * 计步传感器已注册时，保存当日步数作为初始步数
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Status 4 is the only case in which the day's date and count are saved as the initial
        // step through setInitStep.
        if (StepSensorUtils.registerStatus == 4) {
            StepInfo stepInfo = new StepInfo();
            stepInfo.setStepTime(StepSensorUtils.todayTime);
            stepInfo.setStepNum(StepSensorUtils.todayStep);
            StepSensorUtils.setInitStep(stepInfo, getPageContext());
        }
    }

    /**
     * 刷新token值
     */
    private void refreshToken() {
        // The refresh token is used only if it is non-empty and a positive last-refresh time is
        // stored. An unparseable or missing time becomes 0, and no refresh is made.
        String refreshToken = UserInfoUtils.getAccessRefreshToken(getPageContext());
        if (!TextUtils.isEmpty(refreshToken)) {
            long reftime = TurnsUtils.getLong(UserInfoUtils.getLastRefreshToken(getPageContext()), 0);
            long nowTime = HHSoftDateUtils.currentTimestamp();
            // 18000000 ms is 5 hours. A last refresh at 08:00 causes a refresh at 13:00 or later,
            // but not at 12:59. No callbacks are passed, so the result isn't handled here.
            if (reftime > 0 && nowTime - reftime >= 18000000L) {
                AppDataManager.updateAccessToken(refreshToken, null, null);
            }
        }
    }


    /**
     * Reads a share code from the clipboard in the form "prefix##payload##suffix". The payload is
     * URL-decoded and then base64-decoded into "id,userId,type". Any other shape is ignored, and
     * the clipboard is left as it is.
     */
    private void dealCommandOper() {
        if (!UserInfoUtils.isLogin(getPageContext())) {
            return;
        }
        String text = SystemUtils.getClipboardContent(getPageContext());
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] texts = text.split("##");
        if (texts.length != 3) {
            return;
        }
        String base64String = texts[1];
        if (TextUtils.isEmpty(base64String)) {
            return;
        }
        String s = Uri.decode(base64String);
        String params = HHSoftEncodeUtils.decodeBase64(s);
        String[] paramsArr = params.split(",");
        if (3 != paramsArr.length) {
            return;
        }
        // The clipboard is cleared once the payload parses into three parts, before the type is
        // checked, so the same code isn't handled again on the next start. A type other than "1"
        // or "2" is cleared and then dropped.
        SystemUtils.clearClipboard(getPageContext());
        String type = paramsArr[2];
        String id = paramsArr[0];
        String userId = paramsArr[1];
        if ("1".equals(type)) {
            getShareLiveInfo(id);
        } else if ("2".equals(type)) {
            getShareVideoInfo(userId, id);
        }
    }

    /**
     * 获取分享直播信息
     *
     * @param liveId
     */
    private void getShareLiveInfo(String liveId) {
        String tag = "getLiveShareInfo";
        // Only a response code of 100 opens the popup. Failures are silently ignored, and the call
        // is registered under a tag.
        Call call = LiveDataManager.liveShareDetails(liveId, (c, response) -> {
            if (100 == response.code) {
                LiveInfo liveInfo = (LiveInfo) response.object;
                showShareLiveWindow(liveInfo);
            }
        }, (call1, e) -> {
        });
        addRequestCallToMap(tag, call);
    }


    /**
     * 获取分享视频信息
     *
     * @param userId
     * @param videoID
     */
    private void getShareVideoInfo(String userId, String videoID) {
        String tag = "getVideoShareInfo";
        Call call = VideoDataManager.videoShareDetails(userId, videoID, (c, response) -> {
            if (100 == response.code) {
                VideoInfo videoInfo = (VideoInfo) response.object;
                // The sharer's user id comes from the clipboard payload, not from the response,
                // and is attached to the video before it is shown.
                videoInfo.setShareUserID(userId);
                showShareVideoWindow(videoInfo);
            }
        }, (call1, e) -> {
        });
        addRequestCallToMap(tag, call);
    }

    /**
     * 分享视频弹窗
     *
     * @param videoInfo
     */
    private void showShareVideoWindow(VideoInfo videoInfo) {
        // The popup is created lazily and reused. share() refreshes its content even while it is
        // already visible, and it is shown centred only if it is hidden.
        if (videoPopupWindow == null) {
            videoPopupWindow = new LiveShareInVideoPopupWindow(getPageContext());
        }
        videoPopupWindow.share(videoInfo);
        if (!videoPopupWindow.isShowing()) {
            videoPopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 分享直播弹窗
     *
     * @param liveInfo
     */
    private void showShareLiveWindow(LiveInfo liveInfo) {
        if (livePopupWindow == null) {
            livePopupWindow = new LiveShareInLivePopupWindow(getPageContext());
        }
        livePopupWindow.share(liveInfo);
        if (!livePopupWindow.isShowing()) {
            livePopupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
        }
    }

    private void dialog() {
        long time = System.currentTimeMillis();
        // Each press more than 3000 ms after the last one shows a hint and restarts the window.
        // For example, with exitTime 0, a press at 10000 shows the toast and sets exitTime to
        // 10000. A press at 12000 is 2000 ms later, so the screen finishes.
        if (time - exitTime > 3000) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.exit_soft);
            exitTime = time;
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is taken, because the repeat count must be 0.
        // Holding the key therefore can't pass the two-press check. Other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
