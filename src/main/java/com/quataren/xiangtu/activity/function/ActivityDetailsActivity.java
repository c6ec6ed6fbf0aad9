/*
 * Shows one activity's details: an image banner, the organiser's avatar and name, follow and
 * sign-up buttons, sign-up dates and counts, and an introduction, under a top bar that fades in on
 * scroll. onCreate builds the views and sets the loading state. onPageLoad then fetches the record
 * by the "activityID" extra; on code 100 it stores the record in infoModel and calls setData,
 * which fills the views and calls initBanner. The click handlers read infoModel and userRelation,
 * so they rely on that load having succeeded. Following and signing up check login first and send
 * their own requests, and a successful sign-up replaces this screen with the user's registration
 * list.
 */
package com.quataren.xiangtu.activity.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 活动详情
 */
public class ActivityDetailsActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
        ObservableScrollView.onScrollViewListener {
    private RelativeLayout topRelativeLayout;
    private ImageView backImageView;
    private TextView TitleTextView;
    private ObservableScrollView scrollView;
    private BannerView activityBannerView;
    private TextView indicatorTextView;
    private LinearLayout bannerBottomLinearLayout;
    private ImageView coachPortraitImageView;
    private TextView coachNameTextView, officalTextView;
    private TextView signUpTimeTextView;
    private TextView followTextView;
    private TextView titleTextView;
    private TextView signUpNumberTextView;
    private TextView surplusQuotaTextView;
    private TextView introductionTextView;
    private TextView sureTextView;
    private ActivityDetailsInfo infoModel;
    /**
     * Copied from infoModel in setData, then updated locally by followCoach's callback. "1" means
     * followed, and "2" makes the follow button do nothing.
     */
    private String userRelation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base top bar is hidden. The layout's own topRelativeLayout, back icon and title act
        // as the header instead.
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();
        // Shows the loading state, which triggers onPageLoad. The page switches to SUCCESS only
        // after a response with code 100; other codes and failures switch it to the failed
        // state.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_details_activity, null);
        scrollView = getViewByID(view, R.id.scroll_activity_details);
        topRelativeLayout = getViewByID(view, R.id.rl_activity_detail_top);
        backImageView = getViewByID(view, R.id.iv_activity_details_back);
        TitleTextView = getViewByID(view, R.id.tv_activity_title);
        activityBannerView = getViewByID(view, R.id.bv_activity_details_banner);
        indicatorTextView = getViewByID(view, R.id.tv_activity_detail_indicator);
        bannerBottomLinearLayout = getViewByID(view, R.id.ll_activity_details_banner_bottom);
        coachPortraitImageView = getViewByID(view, R.id.iv_activity_details_coach_img);
        officalTextView = (TextView) getViewByID(view, R.id.tv_list_activity_details_offical);
        coachNameTextView = getViewByID(view, R.id.tv_activity_details_coach_name);
        signUpTimeTextView = getViewByID(view, R.id.tv_activity_details_sign_up_time);
        followTextView = getViewByID(view, R.id.tv_activity_details_follow);
        titleTextView = getViewByID(view, R.id.tv_activity_details_title);
        signUpNumberTextView = getViewByID(view, R.id.tv_activity_details_sign_up_number);
        surplusQuotaTextView = getViewByID(view, R.id.tv_activity_details_surplus_quota);
        introductionTextView = getViewByID(view, R.id.tv_activity_details_introduction);
        sureTextView = getViewByID(view, R.id.tv_activity_details_sure);
        containerView().addView(view);
    }


    /**
     * 绑定监听
     */
    private void initListener() {
        // This activity receives scroll changes in onScrollChanged, which drives the header fade
        // and the icon swap.
        scrollView.setScrollViewListener(this);
        backImageView.setOnClickListener(this);
        coachPortraitImageView.setOnClickListener(this);
        followTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        //获取活动详情
        ActivityDataManager.activityInfo(getIntent().getStringExtra("activityID"),
                UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    if (response.code == 100) {
                        infoModel = (ActivityDetailsInfo) response.object;
                        setData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                });
    }

    /**
     * 设置数据
     */
    private void setData() {

        // Copies the big, thumb and source image of each activity image into AdvertInfo objects
        // for the full-screen viewer opened on tap. The banner pages themselves use the original
        // image list.
        List<AdvertInfo> mList = new ArrayList<AdvertInfo>();
        for (int i = 0; i < infoModel.getActivityImgList().size(); i++) {
            AdvertInfo o = new AdvertInfo();
            o.setBigImg(infoModel.getActivityImgList().get(i).getBigImg());
            o.setThumbImg(infoModel.getActivityImgList().get(i).getThumbImg());
            o.setSourceImg(infoModel.getActivityImgList().get(i).getSourceImg());
            mList.add(o);
        }

        // initBanner reads the image count for its indicator, so it must run after infoModel is
        // set.
        initBanner();
        activityBannerView.setBannerPageClickListener(new ActivityInfoBannerClickListener(getPageContext(),
                (ArrayList<AdvertInfo>) mList));
        activityBannerView.setPages(infoModel.getActivityImgList(),
                new BannerHolderCreator() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new CommonBannerAdvertViewHolder(3);
                    }
                });
        // Auto-scroll runs only with two or more images. With one image or none, the banner stays
        // paused.
        if (infoModel.getActivityImgList().size() > 1) {
            activityBannerView.start();
        } else {
            activityBannerView.pause();
        }

        userRelation = infoModel.getUserRelation();
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head,
                infoModel.getHeadImg(),
                coachPortraitImageView);
        coachNameTextView.setText(infoModel.getNickName());
        titleTextView.setText(infoModel.getActivityName());

        // Relations "0", "1" and "2" show the attention, followed and blocked texts. Any other
        // value leaves the layout's default text.
        if (infoModel.getUserRelation().equals("0")) {
            followTextView.setText(R.string.attention);
        } else if (infoModel.getUserRelation().equals("1")) {
            followTextView.setText(R.string.followed);
        } else if (infoModel.getUserRelation().equals("2")) {
            followTextView.setText(R.string.blocked);
        }
        //当前日期，与报名截止时间比较
        java.util.Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence the +1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Builds today as a zero-padded month, the month string resource, then a zero-padded day,
        // so a string compare follows date order. For example, September 5 gives "09" + month +
        // "05", which sorts before "10" + month + "01".
        String str = (month < 10 ? "0" : "") + month + getString(R.string.month) + (day < 10 ? "0" : "") + day;
        String enrollDate = "08月29日";
        HHSoftLogUtils.i("zhe", enrollDate.compareTo(str) + "");
        // The sign-up button shows only when the user has not signed up (isSignUp is not "1") and
        // the end time compares at or after today. Otherwise the button is hidden and the dates
        // use the coming-time format.
        if (!infoModel.getIsSignUp().equals("1") && infoModel.getSignUpEndTime().compareTo(str) >= 0) {
            sureTextView.setVisibility(View.VISIBLE);
            signUpTimeTextView.setText(String.format(getString(R.string.activity_sign_up_time_area),
                    infoModel.getSignUpStartTime(),
                    infoModel.getSignUpEndTime()));
        } else {
            sureTextView.setVisibility(View.GONE);
            signUpTimeTextView.setText(String.format(getString(R.string.activity_coming_time_area),
                    infoModel.getSignUpStartTime(),
                    infoModel.getSignUpEndTime()));
        }

        signUpNumberTextView.setText(String.format(getString(R.string.hot_list_sign_up_man_number), infoModel
                .getJoinedCount()));
        surplusQuotaTextView.setText(String.format(getString(R.string.surplus_quota),
                infoModel.getSurplusCount()));
        introductionTextView.setText(infoModel.getActivityIntroduction());

        //判断是否是自己的活动
        if (infoModel.getUserID().equals(UserInfoUtils.getUserID(getPageContext()))) {
            // On the user's own activity, the follow and sign-up buttons are hidden and the avatar
            // no longer opens the profile, overriding the choices above.
            followTextView.setVisibility(View.GONE);
            sureTextView.setVisibility(View.GONE);
            coachPortraitImageView.setEnabled(false);
        }

        //判断是否是官方创建的
        if (infoModel.getIsBackstage().equals("1")) {
            // For an activity created in the backstage (value "1"), the official label replaces
            // the organiser's avatar, name and follow button.
            followTextView.setVisibility(View.GONE);
            coachPortraitImageView.setVisibility(View.GONE);
            coachNameTextView.setVisibility(View.GONE);
            officalTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // 设置广告Banner高宽
        int bannerH, bannerW = HHSoftScreenUtils.screenWidth(getPageContext());
        // The height is four fifths of the screen width, with the division done first. A
        // 1080-pixel width gives 1080 / 5 * 4 = 864, and 1082 also gives 864 because 1082 / 5
        // truncates to 216.
        bannerH = bannerW / 5 * 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                bannerW, bannerH);
        activityBannerView.setLayoutParams(params);
        activityBannerView.setIndicatorVisible(false);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                bannerW, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the indicator bar 20 dp above the banner's bottom edge, so it sits over the
        // image.
        params2.topMargin = bannerH
                - HHSoftDensityUtils.dip2px(getPageContext(), 20);
        bannerBottomLinearLayout.setLayoutParams(params2);

        // The counter starts at 1 of the image count. onPageSelected then shows the zero-based
        // position plus one, so the third image reads "3/n".
        indicatorTextView.setText("1/" + infoModel.getActivityImgList().size());
        activityBannerView
                .addPageChangeLisnter(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {
                        indicatorTextView.setText(arg0 + 1
                                + "/"
                                + infoModel.getActivityImgList()
                                .size());
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        //点击事件
        switch (v.getId()) {
            case R.id.iv_activity_details_back://返回
                finish();
                break;
            case R.id.iv_activity_details_coach_img://点击教练头像
                //判断用户是否登陆
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // Logged-in users open the organiser's profile by the organiser's user ID.
                    // Guests go to the login screen instead, as with the other two buttons.
                    Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
                    intent.putExtra("puserID", infoModel.getUserID());
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_activity_details_follow://关注教练
                //判断用户是否登陆
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // A blocked relation ("2") makes the follow button do nothing.
                    if (!userRelation.equals("2")) {
                        followCoach();
                    }
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_activity_details_sure://确认报名
                //判断用户是否登陆
                if (UserInfoUtils.isLogin(getPageContext())) {
                    signUpActivity();
                } else {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 关注/取消关注教练
     */
    private void followCoach() {
        // Sends "2" when the organiser is currently followed (relation "1") and "1" otherwise, so
        // each tap toggles the follow state.
        String status = "1".equals(userRelation) ? "2" : "1";
        addRequestCallToMap("editUserFollowStatus", CommonReqUtils.editUserFollowStatus(getPageContext(),
                infoModel.getUserID(),
                status, object -> {
                    String msg = (String) object;
                    if (!TextUtils.isEmpty(msg)) {

                        HHSoftLogUtils.i("zhe", msg);
                        // A reply of "0" is read as followed and any other non-empty reply as not
                        // followed. An empty reply leaves both the state and the button text
                        // unchanged.
                        userRelation = msg.equals("0") ? "1" : "0";
                        if ("1".equals(userRelation)) {
                            followTextView.setText(R.string.followed);
                        } else {
                            followTextView.setText(R.string.circle_follow);
                        }
                    }
                }));

    }

    /**
     * 报名活动
     */
    private void signUpActivity() {
        // The progress dialog is closed in both the response callback and the failure callback.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("delActivity", ActivityDataManager.signUpActivity(infoModel.getActivityID(),
                UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        // On success, opens the registration list with ismysignup "1",
                        // activityClassID "0" and this user's ID, then finishes this screen so
                        // that back does not return here.
                        Intent intent = new Intent(getPageContext(), ActivityClassListActivity.class);
                        intent.putExtra("ismysignup", "1");
                        intent.putExtra("activityClassID", "0");
                        intent.putExtra("userID", UserInfoUtils.getUserID(getPageContext()));
                        startActivity(intent);
                        finish();
                    } else {
                        // Other codes only show the server message and keep this screen open.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> HHSoftTipUtils.getInstance().dismissProgressDialog()));
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

        int y = t;
        int baseColor = ContextCompat.getColor(getPageContext(), R.color
                .white);// 设置颜色的
        // Splits the base color into red, green and blue by mask and shift. Only the alpha changes
        // with scroll.
        int baseRed = (baseColor & 0xff0000) >> 16;
        int baseGreen = (baseColor & 0x00ff00) >> 8;
        int baseBlue = (baseColor & 0x0000ff);
        if (y <= 0) {
            topRelativeLayout.setBackgroundColor(Color.argb((int) 0, baseRed, baseGreen, baseBlue));
        } else if (y <= HHSoftDensityUtils.dip2px(
                getPageContext(), 96)) {
            // Between 0 and 96 dp of scroll, the alpha grows linearly, and past 96 dp it stays at
            // 255. At density 3, 96 dp is 288 px, so y = 144 gives scale 0.5 and an alpha of 127
            // after truncation.
            float scale = (float) y
                    / (float) HHSoftDensityUtils.dip2px(getPageContext(), 96);
            float alpha = 255 * scale;

            topRelativeLayout.setBackgroundColor(Color.argb((int) alpha, baseRed,
                    baseGreen, baseBlue));
        } else {
            topRelativeLayout.setBackgroundColor(Color.argb((int) 255, baseRed, baseGreen,
                    baseBlue));
        }

        // Up to 48 dp of scroll, the header shows the first back drawable and hides the title.
        // Beyond 48 dp it swaps in the other drawable and shows the title.
        if (y <= HHSoftDensityUtils.dip2px(
                getPageContext(), 48)) {
            backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
            TitleTextView.setVisibility(View.GONE);
        } else {

            backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
            TitleTextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 活动图片点击，查看大图
     */
    class ActivityInfoBannerClickListener implements BannerView.BannerPageClickListener {

        private Context context;
        private ArrayList<? extends IImageBrower> list;

        public ActivityInfoBannerClickListener(Context context, ArrayList<? extends IImageBrower> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public void onPageClick(View view, int position) {
            // Opens the image viewer at the tapped page's position in the list given to the
            // constructor.
            ImageUtils.lookBigImage(context, position, list);
        }
    }
}
