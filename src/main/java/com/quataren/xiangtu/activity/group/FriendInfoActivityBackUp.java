/*
 * Shows another user's profile. The user ID arrives as the "puserID" intent extra, and onPageLoad
 * requests that profile. On success, setValueByModel fills the header, sets the follow icon and
 * builds three fragment tabs. The ViewPager and RadioGroup keep each other in step, and
 * setCurrentPosiStatus restyles the tab buttons. The chat, follow and top-menu actions all read
 * the loaded friendInfo. The follow and blacklist requests write the follow code returned by the
 * server back into it, so the next menu label or icon decision uses the new value.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.fragment.circle.CircleCultureListFragment;
import com.quataren.xiangtu.fragment.function.ActivityListFragment;
import com.quataren.xiangtu.model.FriendInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.window.HHSoftBottomMenuWindow;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/>
 * 描述：好友主页
 * <br/>
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FriendInfoActivityBackUp extends HHSoftUIBaseLoadActivity {

    /**
     * Profile from the last successful load; it stays null until the first response with code 100,
     * and showTopMenuWindow checks for that.
     */
    private FriendInfo friendInfo;
    /**
     * Replaced in onCreate by the intent extra, so the "0" default does not survive; a missing
     * extra leaves it null.
     */
    private String puserID = "0";
    private TextView nameTextView, sexTextView, heightTextView, weightTextView, attentionCountTextView,
            fansCountTextView;
    private ImageView headImageView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private LinearLayout bottomLayout;
    private ImageView chatImageView, followImageView;

    /**
     * Rebuilt each time the menu opens, so the blacklist label always reflects the current follow
     * code.
     */
    private List<String> menuList;
    /**
     * Kept as a field so the item callback created with it can dismiss the same window.
     */
    private HHSoftBottomMenuWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the first load, since onPageLoad sends it as the profile to fetch.
        puserID = getIntent().getStringExtra("puserID");
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.friend_info));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chat_more, 0, 0, 0);
        // The menu is wired at once but stays inert until the profile loads, because
        // showTopMenuWindow returns early on a null friendInfo.
        topViewManager().moreTextView().setOnClickListener(view -> showTopMenuWindow());
        topViewManager().lineView().setVisibility(View.GONE);
        // initView binds every view field, and initListener dereferences them, so this order is
        // required.
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("friendInfo", GroupDataManager.friendInfo(
                UserInfoUtils.getUserID(getPageContext()), puserID,
                (call, response) -> {
                    // Response code 100 means the profile arrived, 101 shows the no-data state,
                    // and any other code or a network failure shows the failed state.
                    if (100 == response.code) {
                        friendInfo = (FriendInfo) response.object;
                        setValueByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 更改用户关注状态
     */
    private void editUserFollowStatus() {
        // Picks the request status from the current code: "0" or "3" sends "2", and every other
        // code sends "1".
        String status;
        if ("0".equals(friendInfo.getIsFollow()) || "3".equals(friendInfo.getIsFollow())) {
            status = "2";
        } else {
            status = "1";
        }
        addRequestCallToMap("editUserFollowStatus", CommonReqUtils.editUserFollowStatus(getPageContext(), friendInfo
                .getUserID(), status, object -> {
            // The callback receives the new follow code; an empty result leaves both the model and
            // the icon unchanged.
            String isFollow = (String) object;
            if (!TextUtils.isEmpty(isFollow)) {
                friendInfo.setIsFollow(isFollow);
                // Same code-to-icon rule as setValueByModel, so the icon matches what a fresh load
                // would show.
                if ("0".equals(friendInfo.getIsFollow()) || "3".equals(friendInfo.getIsFollow())) {
                    followImageView.setImageResource(R.drawable.appointment_coach_details_followed);
                } else {
                    followImageView.setImageResource(R.drawable.appointment_coach_details_follow);
                }
            }
        }));
    }

    /**
     * 拉黑
     */
    private void pullBlackOpt() {
        // Uses the same "2" test that showTopMenuWindow uses to choose the blacklist label, so the
        // request matches the label the user tapped.
        String status;
        if ("2".equals(friendInfo.getIsFollow())) {
            status = "2";
        } else {
            status = "1";
        }
        addRequestCallToMap("pullBlackOpt", CommonReqUtils.pullBlackOpt(getPageContext(), friendInfo.getUserID(),
                status, result -> {
                    // Only the model is updated here; the next menu opening picks up the new label
                    // from it.
                    String isFollow = (String) result;
                    if (!TextUtils.isEmpty(isFollow)) {
                        friendInfo.setIsFollow(isFollow);
                    }
                }));
    }

    /**
     * 根据model设置值
     */
    private void setValueByModel() {
        nameTextView.setText(friendInfo.getNickName());
        sexTextView.setText(friendInfo.getAge());
        // Sex "1" selects the woman icon, and any other value, including null, selects the man
        // icon.
        sexTextView.setCompoundDrawablesRelativeWithIntrinsicBounds("1".equals(friendInfo.getSex()) ?
                R.drawable.friend_sex_woman : R.drawable.friend_sex_man, 0, 0, 0);
        heightTextView.setText(String.format(getString(R.string.height_count), friendInfo.getHeight()));
        weightTextView.setText(String.format(getString(R.string.weight_count), friendInfo.getWeight()));
        attentionCountTextView.setText(friendInfo.getFollowCount());
        fansCountTextView.setText(friendInfo.getFollowedCount());
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, friendInfo.getHeadImg(),
                headImageView);
        String isFollow = friendInfo.getIsFollow();
        // On the viewer's own profile the chat/follow bar and the top menu are hidden, so the
        // follow and blacklist requests cannot be made against oneself.
        if (UserInfoUtils.getUserID(getPageContext()).equals(friendInfo.getUserID())) {
            bottomLayout.setVisibility(View.GONE);
            topViewManager().moreTextView().setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            topViewManager().moreTextView().setVisibility(View.VISIBLE);
            if ("0".equals(isFollow) || "3".equals(isFollow)) {
                followImageView.setImageResource(R.drawable.appointment_coach_details_followed);
            } else {
                followImageView.setImageResource(R.drawable.appointment_coach_details_follow);
            }
        }
        // The follow code is mapped to an internal status from 0 to 4; an unlisted code keeps -1
        // and falls to the default filter "0".
        String privay = friendInfo.getCirclePrivacyType();
        int status = -1;
        switch (isFollow) {
            case "1":
                status = 2;
                break;
            case "2":
                status = 3;
                break;
            case "3":
                status = 1;
                break;
            case "4":
                status = 4;
                break;
            case "0":
                status = 0;
                break;
        }
        String filterPrivacyType;
        // Combines status with the circle privacy type. For example, follow code "3" gives status
        // 1 and filter "1" for any privacy value. Code "1" with privacy "2" gives status 2 and
        // filter "3". Code "1" with any other privacy gives filter "2".
        switch (status) {
            case 0:
                if ("1".equals(privay)) {
                    filterPrivacyType = "1";
                } else if ("2".equals(privay)) {
                    filterPrivacyType = "3";
                } else {
                    filterPrivacyType = "1";
                }
                break;
            case 1:
                if ("1".equals(privay)) {
                    filterPrivacyType = "1";
                } else if ("2".equals(privay)) {
                    filterPrivacyType = "1";
                } else {
                    filterPrivacyType = "1";
                }
                break;
            case 2:
            case 3:
            case 4:
                if ("1".equals(privay)) {
                    filterPrivacyType = "3";
                } else if ("2".equals(privay)) {
                    filterPrivacyType = "3";
                } else {
                    filterPrivacyType = "2";
                }
                break;
            default:
                filterPrivacyType = "0";
                break;
        }
        // All three fragments receive the friend's user ID; the other literal arguments are passed
        // through unchanged.
        CircleCultureListFragment circleTYFragment = CircleCultureListFragment.newInstance(
                "6", friendInfo.getUserID(), filterPrivacyType);
        TCVideoListFragment videoListFragment = TCVideoListFragment.newInstance(friendInfo.getUserID(), "6");
        ActivityListFragment activityListFragment = ActivityListFragment.newInstance("1", "3", "0", friendInfo
                .getUserID());
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(circleTYFragment);
        fragmentList.add(videoListFragment);
        fragmentList.add(activityListFragment);
        // The limit equals the page count (3), so every tab stays alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        // The selection listener does not fire for the first page, so its tab is styled here.
        setCurrentPosiStatus(0);
        // A new adapter is built on each successful load, replacing the earlier pages.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    private void initView() {
        // The inflated layout is added under the base activity's container rather than set as the
        // content view.
        View view = View.inflate(getPageContext(), R.layout.group_activity_friend_info, null);
        nameTextView = (TextView) getViewByID(view, R.id.tv_friend_name);
        sexTextView = (TextView) getViewByID(view, R.id.tv_friend_sex);
        heightTextView = (TextView) getViewByID(view, R.id.tv_friend_height);
        weightTextView = (TextView) getViewByID(view, R.id.tv_friend_weight);
        attentionCountTextView = (TextView) getViewByID(view, R.id.tv_friend_attention_count);
        fansCountTextView = (TextView) getViewByID(view, R.id.tv_friend_fans_count);
        headImageView = (ImageView) getViewByID(view, R.id.iv_friend_head);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_friend_info);
        viewPager = (ViewPager) getViewByID(view, R.id.viewpager);
        bottomLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_info_bottom);
        chatImageView = (ImageView) getViewByID(view, R.id.iv_friend_info_chat);
        followImageView = (ImageView) getViewByID(view, R.id.iv_friend_info_follow);
        containerView().addView(view);
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping restyles and checks the matching tab. That check fires the RadioGroup
                // listener, which asks for the page already shown, so the cycle ends there.
                setCurrentPosiStatus(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked button's ID into its child index. This assumes the group's
                // children are only the tab buttons, in page order.
                int position = radioGroup.indexOfChild(radioGroup.findViewById(i));
                viewPager.setCurrentItem(position);

            }
        });
        chatImageView.setOnClickListener(view -> {
            String userID = friendInfo.getUserID();
            String userName;
            // The chat title uses the user's remark when one is set, and falls back to the
            // nickname otherwise.
            if (TextUtils.isEmpty(friendInfo.getRemarks())) {
                userName = friendInfo.getNickName();
            } else {
                userName = friendInfo.getRemarks();
            }
            TIMUtils.getInstance().startChatActivity(getPageContext(), userID, userName, false);
        });

        followImageView.setOnClickListener(view -> editUserFollowStatus());
    }

    /**
     * 设置当前的位置的状态
     *
     * @param position 位置
     */
    private void setCurrentPosiStatus(int position) {
        RadioButton radioButton;
        // Every child is cast to RadioButton. The selected tab gets bold 25 sp gradient text, and
        // the others get normal 17 sp text in a fixed gray.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (position == i) {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                radioButton.setTextSize(25);
                SystemUtils.setTextGradientColor(radioButton, radioButton.getText().toString().trim());
                // Checking the button fires the RadioGroup listener, which syncs the pager to this
                // position.
                radioButton.setChecked(true);
            } else {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                radioButton.setTextSize(17);
                SystemUtils.setTextGradientColor(radioButton, radioButton.getText().toString().trim(),
                        Color.parseColor("#323232"));
            }
        }
    }

    /**
     * 显示顶部菜单
     */
    private void showTopMenuWindow() {
        if (friendInfo == null) {
            return;
        }
        menuList = new ArrayList<>();
        // Item 0 is always the complaint entry and item 1 is the blacklist toggle; the switch
        // below depends on this order.
        menuList.add(getString(R.string.complaint));
        if ("2".equals(friendInfo.getIsFollow())) {
            menuList.add(getString(R.string.pull_black_cancel));
        } else {
            menuList.add(getString(R.string.pull_black));
        }
        menuWindow = new HHSoftBottomMenuWindow(getPageContext(), menuList, position -> {
            // Dismissed before acting, so the complaint screen opens over a closed menu.
            menuWindow.dismiss();
            switch (position) {
                case 0:
                    Intent intent = new Intent(getPageContext(), FriendComplaintActivity.class);
                    intent.putExtra("puserID", friendInfo.getUserID());
                    startActivity(intent);
                    break;
                case 1:
                    pullBlackOpt();
                    break;
            }
        });
        menuWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
    }
}
