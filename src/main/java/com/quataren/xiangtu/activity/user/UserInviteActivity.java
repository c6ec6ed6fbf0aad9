/*
 * Shows invite statistics, namely points earned and friends invited, and offers a share action for
 * an invite link. Data arrives through success and failed; onPageLoad does nothing here. Code 100
 * stores the UserInfo, fills the views and shows the content. Code 101 hides the friends list
 * container and shows no-data, and any other code or a failure shows the failed state. userInfo
 * stays null until a code-100 response, and the share button reads it.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.user.UserInviteListFragment;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

/**
 * 邀请好友
 */
public class UserInviteActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, UserInviteListFragment.GetFriendsList {

    private ImageView backImageView;
    private TextView integralTextView;
    private TextView friendsNumTextView;
    private TextView inviteFriendsTextView;
    /**
     * Holds the friends list; it is hidden when the user list is empty or the response code is
     * 101.
     */
    private FrameLayout friendsFrameLayout;
    /**
     * Set only on a code-100 response; setValues and the share button both read it.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top bar and its line are hidden; the layout supplies its own back image.
        topViewManager().topView().setVisibility(View.GONE);
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches back to the loading state; nothing in this class
        // starts a request then.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_invite, null);
        backImageView = (ImageView) getViewByID(view, R.id.iv_user_invite_back);
        integralTextView = (TextView) getViewByID(view, R.id.tv_user_invite_integral_num);
        friendsNumTextView = (TextView) getViewByID(view, R.id.tv_user_invite_friends_num);
        inviteFriendsTextView = (TextView) getViewByID(view, R.id.tv_user_invite_friends);
        friendsFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_user_invite_friends_list);
        containerView().addView(view);
    }

    private void initListener() {
        backImageView.setOnClickListener(this);
        inviteFriendsTextView.setOnClickListener(this);
    }

    private void setValues() {
        // The last two characters of the formatted points text are drawn at 13sp, e.g. a
        // 10-character result gets the span over indices 8 to 10.
        SpannableStringBuilder integralSS = new SpannableStringBuilder(String.format(getString(R.string.invite_integral_count), userInfo.getChangePoint()));
        integralSS.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 13)), integralSS.length() - 2, integralSS.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        integralTextView.setText(integralSS);

        SpannableStringBuilder friendsSS = new SpannableStringBuilder(String.format(getString(R.string.invite_friends_count), userInfo.getChangeNum()));
        // Only the last character is drawn at 13sp, e.g. a 5-character result gets the span over
        // indices 4 to 5.
        friendsSS.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 13)), friendsSS.length() - 1, friendsSS.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        friendsNumTextView.setText(friendsSS);

        // An empty user list hides the container; any entries show it.
        friendsFrameLayout.setVisibility(userInfo.getUserlist().size() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_invite_back:   //返回
                // Reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_user_invite_friends://邀请好友
                // The share carries a local image path, the invite title, an empty description,
                // the link from userInfo and the app logo as thumbnail; the share type is 0 for
                // each of QQ, WeChat and Weibo.
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                shareInfo.setShareTitle(getString(R.string.invite_friends_get_integral));
                shareInfo.setShareDesc("");
                shareInfo.setLinkUrl(userInfo.getLinkUrl());
                shareInfo.setThumpBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                shareInfo.setQqShareType(0);
                shareInfo.setWechatShareType(0);
                shareInfo.setWeiboShareType(0);
                ShareUtils.share(getPageContext(), contentView(), shareInfo);
                break;
        }
    }

    @Override
    protected void onPageLoad() {

    }

    @Override
    public void success(HHSoftBaseResponse homeResponse) {
        // Code 100 fills the page, 101 means no data, and every other code counts as a failure.
        if (100 == homeResponse.code) {
            userInfo = (UserInfo) homeResponse.object;
            setValues();
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else if (101 == homeResponse.code) {
            friendsFrameLayout.setVisibility(View.GONE);
            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }
    }

    @Override
    public void failed() {
        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
    }
}
