/*
 * Shows the user's personal center page: a profile header with grades and counts, order badges,
 * today's step count, the next appointment, an advert banner and a grid of entries that open other
 * screens. onCreate inflates the layout once and points every entry at the single onClick switch.
 * onResume then runs initValues, which first binds the locally saved UserInfo and then asks
 * UserDataManager for fresh data. A reply with code 100 replaces the shared userInfo field, saves
 * it, rebinds the views, shows the advert and uploads today's steps. Most entries check login
 * first and send a logged-out user to LoginActivity instead.
 */
package com.quataren.xiangtu.fragment;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderDetailsActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderListActivity;
import com.quataren.xiangtu.activity.course.CourseMyReleaseActivity;
import com.quataren.xiangtu.activity.course.CourseOrderListActivity;
import com.quataren.xiangtu.activity.function.ActivityClassListActivity;
import com.quataren.xiangtu.activity.function.ActivityMyAddActivity;
import com.quataren.xiangtu.activity.live.LiveUserGiftListActivity;
import com.quataren.xiangtu.activity.live.LiveUserListActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.mall.MallAddressListActivity;
import com.quataren.xiangtu.activity.mall.MallCouponListActivity;
import com.quataren.xiangtu.activity.mall.MallOrderActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardListActivity;
import com.quataren.xiangtu.activity.store.StoreUserPreferentialListActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterListActivity;
import com.quataren.xiangtu.activity.user.UserCollectActivity;
import com.quataren.xiangtu.activity.user.UserFollowOrFansActivity;
import com.quataren.xiangtu.activity.user.UserFootprintActivity;
import com.quataren.xiangtu.activity.user.UserHelperCenterActivity;
import com.quataren.xiangtu.activity.user.UserInfoActivity;
import com.quataren.xiangtu.activity.user.UserInviteActivity;
import com.quataren.xiangtu.activity.user.UserMemberCenterActivity;
import com.quataren.xiangtu.activity.user.UserOpenMembershipActivity;
import com.quataren.xiangtu.activity.user.UserRecordActivity;
import com.quataren.xiangtu.activity.user.UserSettingActivity;
import com.quataren.xiangtu.activity.user.UserTodayStepActivity;
import com.quataren.xiangtu.activity.user.UserWalletActivity;
import com.quataren.xiangtu.activity.video.VideoUserPublishListActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

/**
 * 个人中心
 */
public class IndexUserFragment extends HHSoftUIBaseFragment implements View.OnClickListener {

    private ImageView settingImageView;
    private FrameLayout headImageFrameLayout;
    private ImageView headImgImageView;
    private ImageView headGgImageView;
    private TextView nameTextView;
    private ImageView scanQrCodeImageView;
    private TextView stLevelTextView;
    private FrameLayout stLevelFrameLayout;
    private TextView xtLevelTextView;
    private FrameLayout xtLevelFrameLayout;
    private TextView ptLevelTextView;
    private FrameLayout ptLevelFrameLayout;
    private LinearLayout integralLinearLayout;
    private TextView integralTextView;
    private LinearLayout attentionLinearLayout;
    private TextView attentionTextView;
    private LinearLayout fansLinearLayout;
    private TextView fansTextView;
    private LinearLayout collectLinearLayout;
    private TextView collectTextView;
    private TextView myOrderTextView;
    /**
     * Badge over the unpaid entry; initView sets its left margin once, and setUserInfo sets its
     * text and visibility on every bind.
     */
    private TextView unPaidNumTextView;
    private TextView unReceivingNumTextView;
    private TextView unEvaluateNumTextView;
    private TextView refundOrAfterSaleNumTextView;
    private TextView stepNumberTextView;
    private TextView courseNameTextView;
    private TextView courseTimeTextView;
    private TextView myReservationTextView;
    private TextView coursesOrderTextView;
    private TextView myCouponsTextView;
    private TextView inviteTextView;
    private TextView myFootprintTextView;
    private TextView shoppingAddressTextView;
    private TextView cardBagTextView;
    private TextView helperCenterTextView;
    private TextView publishedCoursesTextView;
    private TextView myActivityTextView;
    private TextView myVideosTextView;
    private TextView myFavoriteTextView;
    private TextView myRegistrationTextView;
    private TextView myLiveTextView;
    private TextView myActivityRegistrationTextView;
    private TextView myPresentTextView;
    private TextView myWalletTextView;
    private TextView myPreferentialTextView;
    /**
     * Banner showing only the first advert of userInfo's list; bindAdvert sets its visibility and
     * height, and onClick jumps to that same first advert.
     */
    private ImageView advertImageView;
    private LinearLayout unPaidLinearLayout;
    private LinearLayout unReceivingLinearLayout;
    private LinearLayout unEvaluateLinearLayout;
    private LinearLayout refundOrAfterSaleLinearLayout;
    private LinearLayout sportDataLinearLayout;
    private LinearLayout upcomingAppointmentsLinearLayout;
    /**
     * Clickable text whose label setUserInfo switches between renew and the discount text; onClick
     * sends it to UserMemberCenterActivity or UserOpenMembershipActivity using the same isMember
     * test.
     */
    private TextView membershipTextView;
    private TextView memberTextView;
    /**
     * Name row whose top margin setUserInfo changes depending on whether a head frame image is
     * shown.
     */
    private LinearLayout userNameLinearLayout;

    /**
     * Current user data shared by setUserInfo, onClick and bindAdvert; initValues sets it from
     * local storage on each resume, and a successful server reply in getUserInfo replaces it.
     */
    private UserInfo userInfo;

    /**
     * Only builds the page; no data is bound here, because onResume calls initValues each time the
     * page comes back into view.
     */
    @Override
    protected void onCreate() {
        // The base fragment's top bar is hidden; the inflated layout carries its own setting and
        // scan icons instead.
        topViewManager().topView().setVisibility(View.GONE);
        // initView must run before initListener, which dereferences every view field that initView
        // fills.
        initView();
        initListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on every resume shows data that changed while another screen opened from here
        // was in front.
        initValues();
    }

    /**
     * Inflates the page without a parent, looks up each view into its field, positions the unpaid
     * badge, then adds the tree to the base fragment's container.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_fragment_user, null);
        settingImageView = getViewByID(view, R.id.iv_user_setting);
        headImageFrameLayout = getViewByID(view, R.id.fl_user_head_img_bg);
        headImgImageView = getViewByID(view, R.id.iv_user_head_img);
        headGgImageView = getViewByID(view, R.id.iv_user_head_bg);
        nameTextView = getViewByID(view, R.id.tv_user_nice_name);
        scanQrCodeImageView = getViewByID(view, R.id.iv_user_scan_qr_code);
        stLevelTextView = getViewByID(view, R.id.tv_user_st_level);
        stLevelFrameLayout = getViewByID(view, R.id.fl_user_st_level);
        xtLevelTextView = getViewByID(view, R.id.tv_user_xt_level);
        xtLevelFrameLayout = getViewByID(view, R.id.fl_user_xt_level);
        ptLevelTextView = getViewByID(view, R.id.tv_user_pt_level);
        ptLevelFrameLayout = getViewByID(view, R.id.fl_user_pt_level);
        integralLinearLayout = getViewByID(view, R.id.ll_user_integral);
        integralTextView = getViewByID(view, R.id.tv_user_integral);
        attentionLinearLayout = getViewByID(view, R.id.ll_user_attention);
        attentionTextView = getViewByID(view, R.id.tv_user_attention);
        fansLinearLayout = getViewByID(view, R.id.ll_user_fans);
        fansTextView = getViewByID(view, R.id.tv_user_fans);
        collectLinearLayout = getViewByID(view, R.id.ll_user_collect);
        collectTextView = getViewByID(view, R.id.tv_user_collect);
        membershipTextView = getViewByID(view, R.id.tv_user_membership);
        myOrderTextView = getViewByID(view, R.id.tv_user_my_order);
        unPaidLinearLayout = getViewByID(view, R.id.ll_user_un_paid);
        unPaidNumTextView = getViewByID(view, R.id.tv_user_unpaid_num);
        unReceivingLinearLayout = getViewByID(view, R.id.ll_user_un_receiving);
        unReceivingNumTextView = getViewByID(view, R.id.tv_user_un_receiving_num);
        unEvaluateLinearLayout = getViewByID(view, R.id.ll_user_un_evaluate);
        unEvaluateNumTextView = getViewByID(view, R.id.tv_user_un_evaluate_num);
        refundOrAfterSaleLinearLayout = getViewByID(view, R.id.ll_user_refund_or_after_sale);
        refundOrAfterSaleNumTextView = getViewByID(view, R.id.tv_user_refund_or_after_sale_num);
        sportDataLinearLayout = getViewByID(view, R.id.ll_user_sport_data);
        stepNumberTextView = getViewByID(view, R.id.tv_user_today_step_number);
        upcomingAppointmentsLinearLayout = getViewByID(view, R.id.ll_user_upcoming_appointments);
        courseNameTextView = getViewByID(view, R.id.tv_user_course_name);
        courseTimeTextView = getViewByID(view, R.id.tv_user_course_time);
        advertImageView = getViewByID(view, R.id.iv_index_user_advert);
        myReservationTextView = getViewByID(view, R.id.tv_user_my_reservation);
        coursesOrderTextView = getViewByID(view, R.id.tv_user_courses_order);
        myCouponsTextView = getViewByID(view, R.id.tv_user_my_coupons);
        inviteTextView = getViewByID(view, R.id.tv_user_invite);
        myFootprintTextView = getViewByID(view, R.id.tv_user_my_footprint);
        shoppingAddressTextView = getViewByID(view, R.id.tv_user_shopping_address);
        cardBagTextView = getViewByID(view, R.id.tv_user_card_bag);
        helperCenterTextView = getViewByID(view, R.id.tv_user_helper_center);
        publishedCoursesTextView = getViewByID(view, R.id.tv_user_published_courses);
        myActivityTextView = getViewByID(view, R.id.tv_user_my_activity);
        myVideosTextView = getViewByID(view, R.id.tv_user_my_videos);
        myFavoriteTextView = getViewByID(view, R.id.tv_user_my_favorite);
        myRegistrationTextView = getViewByID(view, R.id.tv_user_my_registration);
        myLiveTextView = getViewByID(view, R.id.tv_user_my_live);
        myActivityRegistrationTextView = getViewByID(view, R.id.tv_user_my_activity_registration);
        myPresentTextView = getViewByID(view, R.id.tv_user_my_present);
        myWalletTextView = getViewByID(view, R.id.tv_user_my_wallet);
        myPreferentialTextView = getViewByID(view, R.id.tv_user_my_preferential);
        memberTextView = getViewByID(view, R.id.tv_user_member);
        userNameLinearLayout = getViewByID(view, R.id.ll_user_name);

        //伸缩计算
        int width = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 52)) / 8 + HHSoftDensityUtils.dip2px(getPageContext(), 6);
        // The cast requires the badge's parent in user_fragment_user to be a FrameLayout; any
        // other parent type makes this line throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unPaidNumTextView.getLayoutParams();
        // The params object is changed in place without setLayoutParams; this takes effect because
        // the tree is attached and laid out only after the addView on the next line.
        params.leftMargin = width;
        containerView().addView(view);
    }

    /**
     * Each of these views reports to this fragment's onClick, which dispatches on the view id; a
     * view added here also needs a case there, or its click falls into default and does nothing.
     */
    private void initListener() {
        settingImageView.setOnClickListener(this);
        headImgImageView.setOnClickListener(this);
        shoppingAddressTextView.setOnClickListener(this);
        scanQrCodeImageView.setOnClickListener(this);
        integralLinearLayout.setOnClickListener(this);
        attentionLinearLayout.setOnClickListener(this);
        fansLinearLayout.setOnClickListener(this);
        collectLinearLayout.setOnClickListener(this);
        membershipTextView.setOnClickListener(this);
        myOrderTextView.setOnClickListener(this);
        unPaidLinearLayout.setOnClickListener(this);
        unReceivingLinearLayout.setOnClickListener(this);
        unEvaluateLinearLayout.setOnClickListener(this);
        refundOrAfterSaleLinearLayout.setOnClickListener(this);
        sportDataLinearLayout.setOnClickListener(this);
        upcomingAppointmentsLinearLayout.setOnClickListener(this);
        myReservationTextView.setOnClickListener(this);
        coursesOrderTextView.setOnClickListener(this);
        myCouponsTextView.setOnClickListener(this);
        inviteTextView.setOnClickListener(this);
        myFootprintTextView.setOnClickListener(this);
        shoppingAddressTextView.setOnClickListener(this);
        cardBagTextView.setOnClickListener(this);
        helperCenterTextView.setOnClickListener(this);
        publishedCoursesTextView.setOnClickListener(this);
        myActivityTextView.setOnClickListener(this);
        myVideosTextView.setOnClickListener(this);
        myFavoriteTextView.setOnClickListener(this);
        myRegistrationTextView.setOnClickListener(this);
        myLiveTextView.setOnClickListener(this);
        myActivityRegistrationTextView.setOnClickListener(this);
        myPresentTextView.setOnClickListener(this);
        myWalletTextView.setOnClickListener(this);
        myPreferentialTextView.setOnClickListener(this);
        advertImageView.setOnClickListener(this);
    }

    /**
     * Binds the cached copy first so the page shows data at once, then requests fresh data, whose
     * reply binds a second time.
     */
    private void initValues() {
        // setUserInfo reads userInfo without a null check, so this lookup has to return an object
        // even when no user is logged in.
        userInfo = UserInfoUtils.getUserInfo(getPageContext());
        setUserInfo();
        getUserInfo();
    }

    /**
     * 获取个人中心信息
     */
    private void getUserInfo() {
        // A logged-out user keeps what initValues bound from local storage; no request is sent,
        // and neither the advert binding nor the step upload happens.
        if (!UserInfoUtils.isLogin(getPageContext())) {
            return;
        }
        // The first lambda handles replies and the second handles failures; failures are dropped,
        // so the page keeps showing the cached values.
        UserDataManager.getUserCenterInfo(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    // Only response code 100 counts as success; any other code leaves userInfo,
                    // the stored copy and the views unchanged.
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        // Saving before binding means the next initValues starts from this reply
                        // even if the following request fails.
                        UserInfoUtils.saveUserInfo(getPageContext(), userInfo);
                        setUserInfo();
                        // bindAdvert and uploadStep run only on this path, so the banner reflects
                        // server data and steps are sent only for a logged-in user with a
                        // successful reply.
                        bindAdvert();
                        uploadStep();
                    }
                }, (call, e) -> {
                });
    }

    /**
     * 绑定用户信息
     */
    private void setUserInfo() {
        // default_head is passed as the fallback drawable for the circular head image.
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head,
                userInfo.getHeadImg(), headImgImageView);
        nameTextView.setText(userInfo.getNickName());
        ptLevelTextView.setText(userInfo.getSportGradeName());
        xtLevelTextView.setText(userInfo.getPlatformCoachGradeName());
        stLevelTextView.setText(userInfo.getStoreCoachGradeName());
        // User type "3" shows the store and platform grade frames, each only when its name is not
        // the empty string, and leaves the sport grade frame's visibility as it was. Other types
        // hide both coach frames and show the sport grade only when it is non-empty. A null name
        // counts as non-empty here, because "".equals(null) is false.
        if ("3".equals(userInfo.getUserType())) {
            stLevelFrameLayout.setVisibility("".equals(userInfo.getStoreCoachGradeName()) ? View.GONE : View.VISIBLE);
            xtLevelFrameLayout.setVisibility("".equals(userInfo.getPlatformCoachGradeName()) ? View.GONE : View.VISIBLE);

        } else {
            stLevelFrameLayout.setVisibility(View.GONE);
            xtLevelFrameLayout.setVisibility(View.GONE);
            ptLevelFrameLayout.setVisibility("".equals(userInfo.getSportGradeName()) ? View.GONE : View.VISIBLE);
        }

        integralTextView.setText(userInfo.getIntegral());
        attentionTextView.setText(userInfo.getFollowNum());
        fansTextView.setText(userInfo.getFansNum());
        collectTextView.setText(userInfo.getCollectionNum());
        // A badge is hidden only when its count is exactly "0"; an empty or null count keeps the
        // badge visible.
        unPaidNumTextView.setVisibility("0".equals(userInfo.getToBePaid()) ? View.GONE : View.VISIBLE);
        unReceivingNumTextView.setVisibility("0".equals(userInfo.getToBeReceived()) ? View.GONE : View.VISIBLE);
        unEvaluateNumTextView.setVisibility("0".equals(userInfo.getToBeComment()) ? View.GONE : View.VISIBLE);
        refundOrAfterSaleNumTextView.setVisibility("0".equals(userInfo.getToBeRefund()) ? View.GONE : View.VISIBLE);

        unPaidNumTextView.setText(userInfo.getToBePaid());
        unReceivingNumTextView.setText(userInfo.getToBeReceived());
        unEvaluateNumTextView.setText(userInfo.getToBeComment());
        refundOrAfterSaleNumTextView.setText(userInfo.getToBeRefund());

        // With no upcoming course the name shows the no_upcoming_appointments string, and
        // courseTimeTextView keeps whatever text it already had.
        if (TextUtils.isEmpty(userInfo.getCourseName())) {
            courseNameTextView.setText(R.string.no_upcoming_appointments);
        } else {
            courseNameTextView.setText(userInfo.getCourseName());
            // The start time loses its first five and last three characters; for a 19-character
            // value this keeps indexes 5 through 15, which is eleven characters.
            courseTimeTextView.setText(userInfo.getStartTime().substring(5, userInfo.getStartTime().length() - 3));
        }
        //步数设置
        String step = "0";
        if (UserInfoUtils.isLogin(getPageContext())) {
            step = StepSensorUtils.todayStep + "";
        }
        // The count is formatted into the step_number string, and only the final character is set
        // to 12sp, so the number keeps the TextView's own size. For example, if the formatted text
        // has 10 characters, the span covers index 9 up to 10.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getString(R.string.step_number),step));
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), spannableStringBuilder.length() - 1,
                spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stepNumberTextView.setText(spannableStringBuilder);

        //会员中心文字设置
        memberTextView.setText(getString("1".equals(userInfo.getIsMember()) ? R.string.renew_membership_card : R.string.open_membership_card));
        membershipTextView.setText("1".equals(userInfo.getIsMember()) ? getString(R.string.renew) : String.format(getString(R.string.stand_by),(userInfo.getDiscount() +"%")));

        // A fresh LayoutParams is built on each bind and replaces the name row's previous params,
        // so the top margin is always either 0 or 10dp and never adds up across binds.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no head frame URL the frame image is hidden and the name row sits directly below
        // the avatar with no top margin.
        if (TextUtils.isEmpty(userInfo.getHeadFrame())) {
            headGgImageView.setVisibility(View.GONE);
            params.topMargin = 0;
        } else {
            headGgImageView.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.user_crown_grade_1, userInfo.getHeadFrame(), headGgImageView);
            params.topMargin = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        }
        userNameLinearLayout.setLayoutParams(params);
    }


    /**
     * Dispatches on the clicked view's id. Every case except setting, help center and advert
     * checks login first and opens LoginActivity instead; the return there ends onClick just as
     * break would, since nothing follows the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //去设置
            case R.id.iv_user_setting:
                startActivity(new Intent(getPageContext(), UserSettingActivity.class));
                break;
            //我的信息
            case R.id.iv_user_head_img:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserInfoActivity.class));
                break;
            //扫码
            case R.id.iv_user_scan_qr_code:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), CaptureActivity.class));
                break;
            //积分
            case R.id.ll_user_integral:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // intent is declared in this case and stays in scope for the later cases, each of
                // which assigns it before use.
                Intent intent = new Intent(getPageContext(), UserRecordActivity.class);
                // The record screen is opened with the "type" extra "4".
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            //关注
            case R.id.ll_user_attention:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Follow and fans share UserFollowOrFansActivity and differ only in the "mark"
                // extra, "1" here and "2" below.
                intent = new Intent(getPageContext(), UserFollowOrFansActivity.class);
                intent.putExtra("mark", "1");
                startActivity(intent);
                break;
            //粉丝
            case R.id.ll_user_fans:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), UserFollowOrFansActivity.class);
                intent.putExtra("mark", "2");
                startActivity(intent);
                break;
            //收藏
            case R.id.ll_user_collect:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserCollectActivity.class));
                break;
            //加入或续费会员卡
            case R.id.tv_user_membership:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Decides from the userInfo held in memory, the same field that chose this entry's
                // label in setUserInfo, so label and target always agree.
                startActivity(new Intent(getPageContext(), "1".equals(userInfo.getIsMember())?UserMemberCenterActivity.class:UserOpenMembershipActivity.class));
                break;
            //我的订单
            case R.id.tv_user_my_order:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), MallOrderActivity.class);
                // MallOrderActivity receives a "position" extra of 0 here and 1, 3, 4 and 6 from
                // the badge entries below; each number must stay paired with how that screen reads
                // position.
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            //未支付
            case R.id.ll_user_un_paid:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), MallOrderActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            //待收货
            case R.id.ll_user_un_receiving:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), MallOrderActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            //待评价
            case R.id.ll_user_un_evaluate:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), MallOrderActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            //已退款/售后
            case R.id.ll_user_refund_or_after_sale:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), MallOrderActivity.class);
                intent.putExtra("position", 6);
                startActivity(intent);
                break;
            //我的运动数据
            case R.id.ll_user_sport_data:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserTodayStepActivity.class));
                break;
            //即将开始的预约
            case R.id.ll_user_upcoming_appointments:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // A courseID of "0" is treated as no upcoming appointment, and the click then does
                // nothing; otherwise the details screen opens with the order id and mark "1".
                if (!userInfo.getCourseID().equals("0")){
                    Intent upcomingAppointmentsIntent = new Intent(getPageContext(), AppointmentCourseOrderDetailsActivity.class);
                    upcomingAppointmentsIntent.putExtra("appointmentCourseOrderID", userInfo.getAppointmentCourseOrderID());
                    upcomingAppointmentsIntent.putExtra("mark", "1");
                    startActivity(upcomingAppointmentsIntent);
                }
                break;
            //我的预约
            case R.id.tv_user_my_reservation:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), AppointmentCourseOrderListActivity.class));
                break;
            //课程订单
            case R.id.tv_user_courses_order:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), CourseOrderListActivity.class));
                break;
            //我的优惠券
            case R.id.tv_user_my_coupons:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), MallCouponListActivity.class));
                break;
            //邀请好友
            case R.id.tv_user_invite:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserInviteActivity.class));
                break;
            //我的足迹
            case R.id.tv_user_my_footprint:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserFootprintActivity.class));
                break;
            //收货地址
            case R.id.tv_user_shopping_address:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), MallAddressListActivity.class));
                break;
            //卡包
            case R.id.tv_user_card_bag:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), StoreUserCardListActivity.class));
                break;
            //帮助中心
            case R.id.tv_user_helper_center:
                // Help center is one of the entries reachable without login.
                startActivity(new Intent(getPageContext(), UserHelperCenterActivity.class));
                break;
            //已发布的课程
            case R.id.tv_user_published_courses:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Coach-only entries check the user type saved in SharedPreferences rather than
                // userInfo.getUserType() used by setUserInfo; both must hold the same value for
                // the header grades and these gates to match. Type "3" opens the screen, and any
                // other value shows the no_is_coach tip dialog instead.
                if ("3".equals(SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.USER_TYPE))) {
                    startActivity(new Intent(getPageContext(), CourseMyReleaseActivity.class));
                    return;
                }
                // The dialog's button handler only dismisses it; the user stays on this page.
                DialogUtils.showTipDialog(getPageContext(), getString(R.string.no_is_coach), (m, which) -> m.dismiss());
                break;
            //我的活动
            case R.id.tv_user_my_activity:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getPageContext(), ActivityMyAddActivity.class);
                intent.putExtra("mark", "3");
                startActivity(intent);
                break;
            //我的视频
            case R.id.tv_user_my_videos:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), VideoUserPublishListActivity.class));
                break;
            //我的收藏
            case R.id.tv_user_my_favorite:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Opens the same UserCollectActivity as the collect count in the header.
                startActivity(new Intent(getPageContext(), UserCollectActivity.class));
                break;
            //我的门店报名
            case R.id.tv_user_my_registration:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), StoreUserRegisterListActivity.class));
                break;
            //我的直播服务
            case R.id.tv_user_my_live:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Same type "3" gate as published courses, read from SharedPreferences.
                if ("3".equals(SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.USER_TYPE))){
                    startActivity(new Intent(getPageContext(), LiveUserListActivity.class));
                    return;
                }
                DialogUtils.showTipDialog(getPageContext(), getString(R.string.no_is_coach), (m, which) -> m.dismiss());
                break;
            //我的活动报名
            case R.id.tv_user_my_activity_registration:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // The activity list is opened with ismysignup "1", activityClassID "0" and the
                // current user id, which filters it to this user's sign-ups.
                intent = new Intent(getPageContext(), ActivityClassListActivity.class);
                intent.putExtra("ismysignup","1");
                intent.putExtra("activityClassID", "0");
                intent.putExtra("userID",UserInfoUtils.getUserID(getPageContext()));
                startActivity(intent);
                break;
            //我的礼物
            case R.id.tv_user_my_present:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Same type "3" gate as the live entry, here opening the gift list.
                if ("3".equals(SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.USER_TYPE))){
                    startActivity(new Intent(getPageContext(), LiveUserGiftListActivity.class));
                    return;
                }
                DialogUtils.showTipDialog(getPageContext(), getString(R.string.no_is_coach), (m, which) -> m.dismiss());
                break;
            //我的钱包
            case R.id.tv_user_my_wallet:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserWalletActivity.class));
                break;
            //我的优惠
            case R.id.tv_user_my_preferential:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), StoreUserPreferentialListActivity.class));
                break;
            //广告详情页面跳转
            case R.id.iv_index_user_advert:
                // Only the first advert is used; bindAdvert hides this banner when the list is
                // null or empty.
                CommonUtils.advertJump(getPageContext(), userInfo.getAdverlist().get(0));
                break;
            default:
                break;
        }
    }

    /**
     * 上传今日步数
     */
    public void uploadStep() {
        // Nothing is sent when no steps are counted. Otherwise the static todayStep, todayTime and
        // calorie from StepSensorUtils are sent as they are, and both callbacks ignore the result.
        if (StepSensorUtils.todayStep <= 0) {
            return;
        }
        UserDataManager.uploadTodayStep(UserInfoUtils.getUserID(getPageContext()), StepSensorUtils.todayStep + "", StepSensorUtils.todayTime, StepSensorUtils.calorie, (call, response) -> {

        }, (call, e) -> {

        });
    }

    /**
     * 绑定广告
     */
    private void bindAdvert() {
        // A null or empty advert list hides the banner and skips sizing and loading.
        if (userInfo.getAdverlist() == null || userInfo.getAdverlist().size() <= 0) {
            advertImageView.setVisibility(View.GONE);
            return;
        }
        advertImageView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advertImageView.getLayoutParams();
        // The banner height is a third of the width left after 15dp on each side; for example, at
        // 1080 px and density 3 that is (1080 - 2 × 45) / 3 = 330 px.
        params.height = (HHSoftScreenUtils.screenWidth(getPageContext()) -
                (HHSoftDensityUtils.dip2px(getPageContext(), 15) * 2)) / 3;
        // The first advert's big image is loaded with rounded corners, with default_img_round_3_1
        // as the fallback drawable.
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_3_1, userInfo.getAdverlist().get(0).getBigImg(), advertImageView);
    }
}
