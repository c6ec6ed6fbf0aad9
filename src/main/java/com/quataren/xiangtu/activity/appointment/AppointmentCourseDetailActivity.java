/*
 * Shows the details of one appointment course and lets the user act on it. onCreate inflates the
 * layout, wires listeners and puts the page into its loading state. onPageLoad then fetches the
 * course by the ID passed in the Intent. On success, setData fills the banner, labels, coach
 * block, web introduction, comments and price from the shared courseInfo, and the click handlers
 * later read that same object. The collected flag sits in isCollect, which setData seeds and
 * collectCourse toggles. Scrolling fades the custom top bar from clear to opaque.
 */
package com.quataren.xiangtu.activity.appointment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseCommentAllActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseCommentAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IImageBrower;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约课程详情
 */
public class AppointmentCourseDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, ObservableScrollView.onScrollViewListener {
    private static final int SELECT_TIME = 11;
    /**
     * Floating top bar over the banner; onScrollChanged changes its background alpha, and the
     * icons and title on it.
     */
    private RelativeLayout topRelativeLayout;
    // 顶部图标
    private ImageView backImageView, shareImageView;
    private TextView collectTextView, courseSignUpTextView, coursePriceTextView;

    private BannerView courseBannerView;
    /**
     * Text views filled by setData. TitleTextView is only made visible once the page has scrolled
     * past 48dp.
     */
    private TextView indicatorTextView, TitleTextView, courseNameTextView, isOnlineTextView, signUpTextView, selectTimeTextView,
            positionTextView, introductionTextView,  coachNameTextView, coachGradeTextView, isLiveingTextView,
            soldCountTextView, moreCommentTextView;
    private ObservableScrollView scrollView;
    // 老师信息
    private ImageView coachHeadImageView;
    /**
     * Shows the course introduction page from getCourseIntroduceUrl; it is set up in setWebView.
     */
    private X5WebView webView;
    private LinearLayout commentLinearLayout, bannerBottomLinearLayout, selectTimeLinearLayout, positionLinearLayout,
            coachLinearLayout;
    private HHAtMostListView commentListView;
    private View selectTimeView, positionLineView;

    //预约编号
    private String appointmentCourseID;
    // 是否收藏（1：已收藏）
    private String isCollect;
    /**
     * Filled only when the detail request returns code 100. setData, the click handlers and
     * collectCourse all read it without a null check.
     */
    private AppointmentCourseInfo courseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page draws its own top bar over the banner, so the base class top view is hidden
        // below.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        topViewManager().topView().setVisibility(View.GONE);
        // The loading state is shown until the detail request in onPageLoad switches it to
        // SUCCESS, NODATA or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        // The inflated layout goes into the base class container at the end of initView, after
        // every view reference has been looked up.
        View view = View.inflate(getPageContext(), R.layout.activity_appointment_course_details, null);
        scrollView = getViewByID(view, R.id.sl_appointment_course_detail);
        courseBannerView = getViewByID(view, R.id.bv_appointment_course_detail_banner);
        indicatorTextView = getViewByID(view, R.id.tv_appointment_course_detail_indicator);
        bannerBottomLinearLayout = getViewByID(view, R.id.ll_appointment_course_details_banner_bottom);
        topRelativeLayout = getViewByID(view, R.id.rl_appointment_course_detail_top);
        backImageView = getViewByID(view, R.id.iv_appointment_course_details_back);
        shareImageView = getViewByID(view, R.id.iv_appointment_course_details_share);
        TitleTextView = getViewByID(view, R.id.tv_appointment_course_title);
        courseNameTextView = getViewByID(view, R.id.tv_appointment_course_details_name);
        collectTextView = getViewByID(view, R.id.tv_appointment_course_details_collect);
        isOnlineTextView = getViewByID(view, R.id.tv_appointment_course_details_is_online);
        signUpTextView = getViewByID(view, R.id.tv_appointment_course_details_sign_up_num);
        selectTimeLinearLayout = getViewByID(view, R.id.ll_appointment_course_details_select_time);
        selectTimeView =  getViewByID(view, R.id.v_appointment_course_detail_time_line);
        selectTimeTextView = getViewByID(view, R.id.tv_appointment_course_details_select_time);
        positionTextView = getViewByID(view, R.id.tv_appointment_course_details_position);
        positionLinearLayout = getViewByID(view, R.id.ll_appointment_course_detail_address);
        positionLineView = getViewByID(view, R.id.v_appointment_course_detail_address_line);
        webView = getViewByID(view, R.id.wv_appointment_course_detail_web);
        introductionTextView = getViewByID(view, R.id.tv_appointment_course_details_introduction);
        coachLinearLayout = getViewByID(view, R.id.ll_appointment_course_detail_coach_info);
        coachHeadImageView = getViewByID(view, R.id.iv_appointment_course_detail_coach_head);
        coachNameTextView = getViewByID(view, R.id.tv_appointment_course_detail_coach_name);
        coachGradeTextView = getViewByID(view, R.id.tv_appointment_course_detail_coach_grade);
        isLiveingTextView = getViewByID(view, R.id.tv_appointment_course_detail_coach_is_live);
        soldCountTextView = getViewByID(view, R.id.tv_appointment_course_detail_current_intro);
        commentLinearLayout = getViewByID(view, R.id.ll_appointment_course_detail_comment);
        commentListView = getViewByID(view, R.id.lv_appointment_course_detail_comment);
        moreCommentTextView = getViewByID(view, R.id.tv_appointment_course_comment_more);
        coursePriceTextView = getViewByID(view, R.id.tv_appointment_course_details_price);
        courseSignUpTextView = getViewByID(view, R.id.tv_appointment_course_immediately_sign_up);

        containerView().addView(view);
    }

    private void initListener() {
        // This activity is the listener for scrolling and for every clickable view; onClick tells
        // the clicks apart by view ID.
        scrollView.setScrollViewListener(this);
        backImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        coachLinearLayout.setOnClickListener(this);
        selectTimeTextView.setOnClickListener(this);
        courseSignUpTextView.setOnClickListener(this);
        moreCommentTextView.setOnClickListener(this);
        positionTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // The same ID is later sent with the collect request and passed to the all-comments page.
        appointmentCourseID = getIntent().getStringExtra("appointmentCourseID");
        // The request is registered with the base activity under the key appointmentCoursedDetail.
        // The first lambda handles a response and the second handles a failed call.
        addRequestCallToMap("appointmentCoursedDetail", AppointmentCourseDataManager.appointmentCoursedDetail(UserInfoUtils.getUserID(getPageContext()),
                appointmentCourseID , (call, response) -> {
                    // Only code 100 counts as success. Any other code shows the no-data state, and
                    // a failed call shows the failed state, so setData never runs without a loaded
                    // courseInfo.
                    if (response.code == 100) {
                        courseInfo = (AppointmentCourseInfo) response.object;
                        setData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    }
                }, (call, e) ->
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setData() {
        // The banner needs at least one page, so an empty gallery gets a single placeholder entry.
        // All its image fields are set to the same string value.
        if (courseInfo.getGalleryList().size() == 0) {
            GalleryInfo galleryInfo = new GalleryInfo();
            // 没有图片时添加一张占位图片
            galleryInfo.setBigImg("1");
            galleryInfo.setSourceImg("1");
            galleryInfo.setThumbImg("1");
            List<GalleryInfo> galleryList = new ArrayList<>();
            galleryList.add(galleryInfo);
            courseInfo.setGalleryList(galleryList);
        }
        // initBanner sizes the banner and sets the indicator text from the gallery size, so it has
        // to run after the placeholder step above.
        initBanner();
        // banner点击监听
        courseBannerView
                .setBannerPageClickListener(new AppointmentCourseInfoBannerClickListener(getPageContext(), (ArrayList<? extends IImageBrower>) courseInfo.getGalleryList()));
        // Each page is drawn by CommonBannerAdvertViewHolder built with the argument 3.
        courseBannerView.setPages(courseInfo.getGalleryList(),
                new BannerHolderCreator() {

                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new CommonBannerAdvertViewHolder(3);
                    }
                });
        // 如果只有一张图片就不轮播
        if (courseInfo.getGalleryList().size() > 1) {
            courseBannerView.start();
        } else {
            courseBannerView.pause();
        }
        courseNameTextView.setText(courseInfo.getCourseName());
        // A value other than "1" is shown as not collected.
        isCollect = courseInfo.getIsCollect();
        collectTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 9));
        collectTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The value "1" shows the filled icon and the already-collected text; any other value
        // shows the empty icon and the collect text.
        if (isCollect.equals("1")) {
            collectTextView.setText(R.string.already_collect);
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_collected, 0, 0);
        } else {
            collectTextView.setText(R.string.collect);
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_collect, 0, 0);
        }
        // Course mode "0" shows the address row with the detailed address and the offline badge.
        // Any other mode hides the address row and its divider and shows the online badge.
        if (courseInfo.getCourseMode().equals("0")) {
            positionLinearLayout.setVisibility(View.VISIBLE);
            positionLineView.setVisibility(View.VISIBLE);
            isOnlineTextView.setText(R.string.live_course_offline);
            positionTextView.setText(courseInfo.getDetailedAddress());
            isOnlineTextView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_bg_yellow_gradient_2));
        } else {
            positionLinearLayout.setVisibility(View.GONE);
            positionLineView.setVisibility(View.GONE);
            isOnlineTextView.setText(R.string.live_course_online);
            isOnlineTextView.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_bg_red_gradient_2));
        }
        // The sign-up count and sold count are put into format strings from resources.
        signUpTextView.setText(String.format(getString(R.string.num_sign_up), courseInfo.getAlreadySignUpNum()));
        introductionTextView.setText(courseInfo.getCourseSynopsis());
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, courseInfo.getHeadImg(), coachHeadImageView);
        coachNameTextView.setText(courseInfo.getNickName());
        coachGradeTextView.setText(courseInfo.getStoreGradeName());
        // The live marker next to the coach shows only when getIsLive is "1".
        if (courseInfo.getIsLive().equals("1")) {
            isLiveingTextView.setVisibility(View.VISIBLE);
        } else {
            isLiveingTextView.setVisibility(View.GONE);
        }
        soldCountTextView.setText(String.format(getString(R.string.total_sold_count), courseInfo.getSoldCount()));
        setWebView();
        // 没有评论的时候隐藏评论
        if (courseInfo.getCommentList().size() < 1) {
            commentListView.setVisibility(View.GONE);
            commentLinearLayout.setVisibility(View.GONE);
        }
        commentListView.setAdapter(new CourseCommentAdapter(getPageContext(), courseInfo.getCommentList()));
        // 设置价格字体大小
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.rmb_unit));
        int start = style.length();
        style.append(courseInfo.getCoursePrice());
        // 字符串修改字体大小
        style.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 25)), start,
                style.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        coursePriceTextView.setText(style);
        // A course with mode "1" and class "1" is a live online course. It hides time selection
        // and changes the bottom button text by live state; the click handler checks the same two
        // flags.
        if (courseInfo.getCourseMode().equals("1") && courseInfo.getCourseClass().equals("1")) {
            selectTimeLinearLayout.setVisibility(View.GONE);
            if (courseInfo.getIsLive().equals("0")) {
                courseSignUpTextView.setText(R.string.live_not_began);
            } else {
                courseSignUpTextView.setText(R.string.index_live_entry);
            }
        }
        // The shared divider is hidden only when both the time row and the address row are gone.
        // With the checks above, that is the live online case.
        if (selectTimeLinearLayout.getVisibility() == View.GONE && positionLinearLayout.getVisibility() == View.GONE) {
            selectTimeView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        // setMixedContentMode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            // 允许加载混合内容
            webView.getSettings().setMixedContentMode(0);
        }
        // JavaSript开启
        webView.getSettings().setJavaScriptEnabled(true);
        // All link navigation stays inside this view. SSL errors cancel the load instead of
        // continuing it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }
        });
        // The view is made visible right away and again in onPageFinished.
        webView.setVisibility(View.VISIBLE);

        // Wide viewport and overview mode are off, so the page keeps its own width and is not
        // zoomed out to fit the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);// 不使用宽视口
        webView.getSettings().setLoadWithOverviewMode(false);// 不缩放至屏幕的大小
        // Software rendering and a transparent background let the page blend into the surrounding
        // layout.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(0);
        webView.loadUrl(courseInfo.getCourseIntroduceUrl());
        // The listener consumes every touch, so the web page does not react to taps or scrolling;
        // the outer scroll view moves the content instead.
        webView.setOnTouchListener((view, motionEvent) -> true);
    }

    private void initBanner() {
        // The banner spans the full screen width.
        int courseWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // 轮播图高度为宽度的4/5
        int courseHeight = courseWidth / 5 * 4;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(courseWidth, courseHeight);
        courseBannerView.setLayoutParams(layoutParams);
        // The built-in indicator is hidden; the text indicator set up below shows the current page
        // instead.
        courseBannerView.setIndicatorVisible(false);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(courseWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The bar under the banner overlaps the banner's bottom edge by 20dp. With a 864px banner
        // and 20dp = 60px at density 3, its top margin is 804px.
        linearParams.topMargin = courseHeight - HHSoftDensityUtils.dip2px(getPageContext(), 20);
        bannerBottomLinearLayout.setLayoutParams(linearParams);
        // The indicator starts at page 1. onPageSelected rewrites it with the zero-based position
        // plus one, so position 2 of 5 reads "3/5".
        indicatorTextView.setText("1/" + courseInfo.getGalleryList().size());
        courseBannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicatorTextView.setText((position + 1) + "/" + courseInfo.getGalleryList().size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Opens the full-size image viewer for the gallery list it was given, starting at the tapped
     * page.
     */
    class AppointmentCourseInfoBannerClickListener implements BannerView.BannerPageClickListener {
        private ArrayList<? extends IImageBrower> list;
        private Context context;

        public AppointmentCourseInfoBannerClickListener(Context context, ArrayList<? extends IImageBrower> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public void onPageClick(View view, int position) {
            ImageUtils.lookBigImage(context, position, list);

        }
    }

    /**
     * Every click is routed here by view ID. All branches except back and "more comments" read
     * fields of courseInfo.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_appointment_course_details_back:
                finish();
                break;
            case R.id.iv_appointment_course_details_share:
                // Sharing needs a logged-in user; otherwise the login page opens and nothing is
                // shared.
                if (UserInfoUtils.isLogin(getPageContext())) {
                    HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                    shareInfo.setActivity(this);
                    // The title, description and link come from the loaded course. The remote
                    // image is only set when the course has a non-empty image URL.
                    shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                    shareInfo.setShareTitle(courseInfo.getCourseName());
                    shareInfo.setShareDesc(courseInfo.getCourseSynopsis());
                    shareInfo.setLinkUrl(courseInfo.getShareUrl());
                    if (!TextUtils.isEmpty(courseInfo.getCourseImg())) {
                        shareInfo.setImageUrl(courseInfo.getCourseImg());
                    }
                    // 分享类型
                    shareInfo.setQqShareType(0);
                    shareInfo.setWechatShareType(0);
                    shareInfo.setWeiboShareType(0);
                    ShareUtils.share(getPageContext(), contentView(), shareInfo);
                } else {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_appointment_course_detail_coach_info:
                // When getIsAllow is "1", tapping the coach block tries to enter the live room: it
                // shows a not-started toast while getIsLive is "0" and opens the live room
                // otherwise. In all other cases it opens the coach's detail page by coach ID.
                if (courseInfo.getIsAllow().equals("1")) {
                    if (courseInfo.getIsLive().equals("0")) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                R.string.live_not_began);
                    } else {
                        jumpToLiving();
                    }
                } else {
                    Intent intent = new Intent(getPageContext(), UserCoachDetailsActivity.class);
                    intent.putExtra("coachID", courseInfo.getCoachID());
                    startActivity(intent);
                }
                break;
            case R.id.tv_appointment_course_comment_more:
                Intent intentMoreComment = new Intent(getPageContext(), CourseCommentAllActivity.class);
                intentMoreComment.putExtra("courseID", appointmentCourseID);
                startActivity(intentMoreComment);
                break;
            case R.id.tv_appointment_course_details_collect:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    // The request flag is the opposite of the current state: "2" removes a
                    // collected course, and "1" collects any other state.
                    if (isCollect.equals("1")) {
                        collectCourse("2");
                    } else {
                        collectCourse("1");
                    }
                } else {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_appointment_course_details_position:
                // Opens the map navigation window at the course's latitude and longitude with an
                // empty extra label.
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(),
                        courseInfo.getLatitude(), courseInfo.getLongitude(), "");
                break;
            case R.id.tv_appointment_course_details_select_time:
            // Both the time row and the sign-up button share this branch. It needs a login first,
            // then picks the target from course class and mode.
            case R.id.tv_appointment_course_immediately_sign_up:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Live online courses go to the live room, or show a toast if the live has not
                // started. Mode "0" opens offline time selection, and any other mode opens online
                // time selection.
                if (courseInfo.getCourseClass().equals("1") && courseInfo.getCourseMode().equals("1")) {
                    if (courseInfo.getIsLive().equals("0")) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_not_began);
                    } else {
                        jumpToLiving();
                    }
                } else if (courseInfo.getCourseMode().equals("0")) {
                    Intent intent = new Intent(getPageContext(), AppointmentCourseSelectOfflineTimeActivity.class);
                    intent.putExtra("appointmentCourseID", courseInfo.getAppointmentCourseID());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getPageContext(), AppointmentCourseSelectOnlineTimeActivity.class);
                    intent.putExtra("appointmentCourseID", courseInfo.getAppointmentCourseID());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 进入直播
     */
    private void jumpToLiving() {
        // The live-details request is built by CommonReqUtils from the course's live broadcast ID
        // and registered under the key liveDetails.
        addRequestCallToMap("liveDetails", CommonReqUtils.liveDetails(getPageContext(), courseInfo.getLiveBroadcastID()));
    }

    /**
     * 收藏课程
     *
     * @param isHide 1：收藏，2：取消收藏
     */
    private void collectCourse(final String isHide) {
        // The progress dialog is dismissed in both the response and the failure callbacks.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("appointmentCoursecollect", AppointmentCourseDataManager.appointmentCoursecollect(UserInfoUtils.getUserID(getPageContext()),
                appointmentCourseID, isHide , (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // On code 100 the local flag is flipped rather than reread from the server.
                    // "1" becomes "2", and "2" or any other value becomes "1"; the icon, text and
                    // toast then follow the new value.
                    if (response.code == 100) {
                        isCollect = isCollect.equals("1") ? "2" : "1";
                        if (isCollect.equals("1")) {
                            collectTextView.setText(R.string.already_collect);
                            collectTextView
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                            R.drawable.course_collected, 0,
                                            0);
                            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.collect_cuccess);
                        } else {
                            collectTextView.setText(R.string.collect);
                            collectTextView.setCompoundDrawablesWithIntrinsicBounds(
                                    0, R.drawable.course_collect, 0, 0);
                            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                    R.string.cancle_collect);
                        }
                    } else if (response.code == 101) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                response.msg);
                    }
                }, (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                }));
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // The white color's red, green and blue are pulled out so that only the alpha changes with
        // scrolling.
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        // At or above the top the bar is clear, and past 96dp it is fully opaque. In between,
        // alpha grows in a straight line: at density 3, 96dp = 288px, so y = 144 gives 0.5 × 255 =
        // 127.5, cast to 127.
        if (y <= 0) {
            topRelativeLayout.setBackgroundColor(Color.argb((int) 0, red, green, blue));
        } else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
            float alpha = (float) y / HHSoftDensityUtils.dip2px(getPageContext(), 96) * 255;
            topRelativeLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
        } else {
            topRelativeLayout.setBackgroundColor(Color.argb((int) 255, red, green, blue));
        }
        // Within the first 48dp the icons used over the banner are shown and the title is hidden.
        // Past 48dp the other icon set is used and the title appears.
        if(y <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
            backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
            shareImageView.setImageDrawable(getDrawable(R.drawable.mall_share));
            TitleTextView.setVisibility(View.GONE);
        } else {
            backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
            shareImageView.setImageDrawable(getDrawable(R.drawable.mall_share_goods_detail));
            TitleTextView.setVisibility(View.VISIBLE);
        }
    }
}
