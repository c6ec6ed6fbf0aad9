/*
 * Shows three radio groups for circle, video and activity privacy, fills them from the server, and
 * saves each change as soon as a button is checked. onPageLoad fetches the settings into userInfo
 * and setValues turns each stored type into a child index; onCheckedChanged reverses that mapping,
 * sends the edit, and after a successful save reloads through onPageLoad. Listeners are attached
 * only from setValues, so the groups send nothing until the first values are shown.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;

/**
 * 隐私设置
 *
 */
public class UserSettingPrivacySetting extends HHSoftUIBaseLoadActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup circleRadioGroup, videoRadioGroup, activityRadioGroup;
    /**
     * Holds the last loaded settings and is set only by a successful onPageLoad.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.privacy_setting));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        // Tapping the no-data view puts the page back into the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_setting_privacy_setting, null);
        circleRadioGroup = getViewByID(view, R.id.rg_user_setting_privacy_circle);
        videoRadioGroup = getViewByID(view, R.id.rg_user_setting_privacy_video);
        activityRadioGroup = getViewByID(view, R.id.rg_user_setting_privacy_activity);
        containerView().addView(view);
    }

    private void initListener() {
        circleRadioGroup.setOnCheckedChangeListener(this);
        videoRadioGroup.setOnCheckedChangeListener(this);
        activityRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("editUserInfo", UserDataManager.getPrivacySettingInfo(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    // On code 100 the values are applied before the page turns to the success
                    // state; any other code or a request failure switches it to the failed state.
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        setValues();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    private void setValues() {
        // Type 1 maps to child 0, type 2 to child 2 and any other value to child 4; e.g. a video
        // type of "2" checks child index 2. parseInt throws NumberFormatException for a null or
        // non-numeric value.
        int circle = Integer.parseInt(userInfo.getCirclePrivacyType());
        int circleIndex = 1 == circle ? 0 : 2 == circle ? 2 : 4;
        int video = Integer.parseInt(userInfo.getVideoPrivacyType());
        int videoIndex = 1 == video ? 0 : 2 == video ? 2 : 4;
        int activity = Integer.parseInt(userInfo.getActivityPrivacyType());
        int activityIndex = 1 == activity ? 0 : 2 == activity ? 2 : 4;
        ((RadioButton) circleRadioGroup.getChildAt(circleIndex)).setChecked(true);
        ((RadioButton) videoRadioGroup.getChildAt(videoIndex)).setChecked(true);
        ((RadioButton) activityRadioGroup.getChildAt(activityIndex)).setChecked(true);
        // Attached after the buttons are checked, so these setChecked calls do not send edit
        // requests.
        initListener();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        RadioButton radioButton = radioGroup.findViewById(checkedId);
        // Positions 0, 2 and 4 become types 1, 2 and 3, the reverse of setValues; any other
        // position leaves type at 0.
        int position = radioGroup.indexOfChild(radioButton);
        int type = 0;
        if (position == 0) {
            type = 1;
        } else if (2 == position) {
            type = 2;
        } else if (4 == position) {
            type = 3;
        }
        String userId = UserInfoUtils.getUserID(getPageContext());
        String privacyType = "";
        // The group's id picks which setting is sent: circle "1", video "2", activity "3".
        switch (radioGroup.getId()) {
            case R.id.rg_user_setting_privacy_circle:
                privacyType = "1";
                break;
            case R.id.rg_user_setting_privacy_video:
                privacyType = "2";
                break;
            case R.id.rg_user_setting_privacy_activity:
                privacyType = "3";
                break;
        }
        addRequestCallToMap("editUserPrivacySetting", UserDataManager.editUserPrivacySetting(userId, type + "", privacyType,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        // Reloads the settings so that userInfo and the buttons match the server
                        // after the save.
                        onPageLoad();
                    } else {
                        // The button stays as the user checked it; only the server message is
                        // shown.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
