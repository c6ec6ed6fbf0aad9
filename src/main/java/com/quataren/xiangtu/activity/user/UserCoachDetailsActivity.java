/*
 * Shows a coach's profile page: it requests the coach's data, fills a scrolling header with it,
 * and hosts five tabbed fragment pages under it. onCreate must call initView, initTopView and
 * initListener in that order, since each step uses views the step before created. onPageLoad, also
 * reached from pull-to-refresh, sends the coachHome request, and on success setdata copies
 * coachInfo into the views. Shared state ties the parts together: coachInfo feeds every click
 * handler, isFollowed drives the follow toggle, and vpFragmentList being null marks the first
 * load. The collapsing app bar's offset fades in the overlaid title bar and allows pull-to-refresh
 * only while the header is fully expanded.
 */
package com.quataren.xiangtu.activity.user;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.adapter.function.ActivityGalleryAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.fragment.appointment.AppointmentCourseCoachPageFragment;
import com.quataren.xiangtu.fragment.circle.CircleCultureListRecycViewFragment;
import com.quataren.xiangtu.fragment.course.CourseUserReleaseFragment;
import com.quataren.xiangtu.fragment.function.ActivityCoachPageFragment;
import com.quataren.xiangtu.model.CoachInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every button registered in initListener and picks the action by the clicked
 * view's ID.
 */
public class UserCoachDetailsActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {


    private int rgHeight;
    private ViewPager coachActivityViewPager;
    private RadioGroup coachActivityRadioGroup;
    private View chatView;
    private TextView titleTextView, followCountTextView, funsTextView, gradeTextView, ageTextView, highTextView, weightTextView, nickNameTextView, livingTextView, coachGoodAtTextView, quaPhotoTextView, aboutTaTextView, aboutTextView, storeNameTextView, storeAddressTextView, belongStoreTextView, livingTypeTextView, contastsTextView;
    private ImageView followImageView, chatImageView, storePicImageView, coachHeadImageView;
    private View coachHeadLineView;
    private FlexboxLayout coachGoodAtFlexboxLayout;
    private HHAtMostGridView quaPhotoImageView;
    /**
     * Replaced by each successful coachHome response; setdata and the click handlers all read from
     * this object.
     */
    private CoachInfo coachInfo;
    private String mark = "1";
    private String coachID;
    /**
     * Set by setdata from the server's follow flag and updated by the follow-status response;
     * followCoach uses it to choose which status to send.
     */
    private Boolean isFollowed;
    private int followedNum;
    private LinearLayout storeLinearLayout;
    private LinearLayout radioGroupLinearLayout;
    private HHAtMostListView commentListView;
    /**
     * Stays null until the first successful load; setdata uses that null to choose between
     * building the pages and refreshing the existing ones.
     */
    private List<Fragment> vpFragmentList;
    private AppointmentCourseCoachPageFragment appointmantFragment;
    private CourseUserReleaseFragment courseFragment;
    private CircleCultureListRecycViewFragment circleFragment;
    private TCVideoListFragment videoFragment;
    private ActivityCoachPageFragment activityFragment;
    private View storeLine;
    /**
     * A 48dp bar overlaid at the top of the container; its background alpha follows how far the
     * app bar has collapsed.
     */
    private View topView;
    private ImageView backImageView;
    private FrameLayout coacahGradeFramLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initTopView uses swipeRefreshLayout and appBarLayout,
        // and initListener uses views from both steps.
        initView();
        initTopView();
        initListener();
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.coach_page));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Tapping the no-data placeholder moves the page back to the loading state so the user can
        // retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initTopView() {
        // Clears the base class's own top bar so the custom overlay added below takes its place.
        topViewManager().topView().removeAllViews();
        initSwipeRefresh();
        topView = View.inflate(getPageContext(), R.layout.user_include_coach_page_top, null);
        // The overlay is added after the content view, so it draws on top; it spans the screen
        // width at 48dp high, pinned to the top.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = HHSoftScreenUtils.screenWidth(getPageContext());
        params.height = HHSoftDensityUtils.dip2px(getPageContext(), 48);
        params.gravity = Gravity.TOP;
        containerView().addView(topView, params);
        backImageView = getViewByID(topView, R.id.iv_activity_details_back);
        titleTextView = getViewByID(topView, R.id.tv_activity_title);
        titleTextView.setText(R.string.friend_info);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Splits the white resource color into its RGB channels, so the alpha can change
                // while the hue stays the same; for opaque white each channel is 255.
                int color = ContextCompat.getColor(getPageContext(), R.color.white);
                int red = (color & 0xff0000) >> 16;
                int green = (color & 0x00ff00) >> 8;
                int blue = (color & 0x0000ff);
                int location[] = new int[2];
                radioGroupLinearLayout.getLocationOnScreen(location);
                rgHeight = location[1];
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so mPUll is the number of pixels scrolled up.
                int mPUll = -verticalOffset;
                if (mPUll <= 0) {
                    topView.setBackgroundColor(Color.argb(0, red, green, blue));
                } else if (mPUll > 0 && mPUll <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
                    // Alpha grows linearly over the first 96dp of scroll; at density 3, 96dp is
                    // 288px, so mPUll = 144 gives scale 0.5 and alpha 127 after the cast.
                    float scale = (float) mPUll / HHSoftDensityUtils.dip2px(getPageContext(), 96);
                    float alpha = 255 * scale;
                    topView.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                } else {
                    topView.setBackgroundColor(Color.argb(255, red, green, blue));
                }

                // Within the first 48dp the back icon uses its light-background variant and the
                // title is hidden; past that the dark icon and the title appear.
                if (mPUll <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
                    backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
                    titleTextView.setVisibility(View.GONE);
                } else {
                    backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
                    titleTextView.setVisibility(View.VISIBLE);
                }
                // Hands the same offset on, so refresh is allowed only while the header is fully
                // expanded.
                swipeOffsetChanged(verticalOffset);


            }
        });
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the same request as the first load, and setdata then
                // refreshes the existing fragments instead of creating new ones.
                onPageLoad();
            }
        });
    }

    /**
     * Called on success, no-data and failure alike, so the spinner always stops.
     */
    private void swipeRefreshFinish() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            // Disables pulling 200 ms after the spinner stops; the offset listener turns it back
            // on when the app bar reports offset 0.
            mHandler.postDelayed(() -> swipeRefreshLayout.setEnabled(false), 200);
        }
    }

    private void swipeOffsetChanged(int verticalOffset) {
        // Refresh is enabled only at offset 0 (fully expanded), so a downward drag on a collapsed
        // header scrolls the content back instead of starting a reload.
        if (verticalOffset >= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void initView() {
        // Inflates the whole page layout and looks up every header view; the later init steps
        // depend on these fields being set.
        View coachDetailView = View.inflate(getPageContext(), R.layout.activity_coach_details, null);
        swipeRefreshLayout = getViewByID(coachDetailView, R.id.view_swipe_refresh);
        appBarLayout = getViewByID(coachDetailView, R.id.appbar_coach_details);
        nickNameTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_name);
        coacahGradeFramLayout = getViewByID(coachDetailView, R.id.fl_coach_detail_coach_grade);
        gradeTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_coach_grade);
        ageTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_age);
        highTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_height);
        weightTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_weight);
        coachHeadImageView = getViewByID(coachDetailView, R.id.iv_coach_detail_coach_head);
        livingTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_into_live);
        coachHeadLineView = getViewByID(coachDetailView, R.id.ll_coach_detail_coach_head_animation);
        livingTypeTextView = getViewByID(coachDetailView, R.id.tv_user_coach_details_living_type);
        coachGoodAtTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_coach_advantage);
        quaPhotoTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_qualification_certificate);
        aboutTaTextView = getViewByID(coachDetailView, R.id.gv_coach_details_about_ta);
        belongStoreTextView = getViewByID(coachDetailView, R.id.ll_coach_details_belong_store);
        followCountTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_follow_number);
        funsTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_fans_number);
        coachGoodAtFlexboxLayout = getViewByID(coachDetailView, R.id.fl_coach_be_good_at);
        quaPhotoImageView = getViewByID(coachDetailView, R.id.gv_coach_details_quaphoto);
        aboutTextView = getViewByID(coachDetailView, R.id.tv_coach_detail_about);
        storePicImageView = getViewByID(coachDetailView, R.id.iv_coach_details_store_pic);
        storeNameTextView = getViewByID(coachDetailView, R.id.iv_coach_details_store_name);
        storeAddressTextView = getViewByID(coachDetailView, R.id.iv_coach_details_store_address);
        storeLinearLayout = getViewByID(coachDetailView, R.id.ll_coach_details_store_info);
        storeLine = getViewByID(coachDetailView, R.id.v_coach_details_belong_store);
        coachActivityRadioGroup = getViewByID(coachDetailView, R.id.rg_coach_details_select_activity);
        radioGroupLinearLayout = getViewByID(coachDetailView, R.id.ll_coach_details_prevent_top);
        // Maps the checked button to the page at the same child index, so the button order in the
        // layout must match the fragment order in vpFragmentList.
        coachActivityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                coachActivityViewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(id)));
            }
        });
        // Assigned before the check below, because check fires the listener above, which calls
        // setCurrentItem on this field.
        coachActivityViewPager = getViewByID(coachDetailView, R.id.vp_coach_details);
        // Checks the first tab at startup; the pager has no adapter yet, and setdata later sets
        // the adapter and shows page 0.
        coachActivityRadioGroup.check(coachActivityRadioGroup.getChildAt(0).getId());
        containerView().addView(coachDetailView);
        // Bottom bar holding the chat and follow buttons, full width, 64dp high and raised 35dp
        // from the bottom edge, overlaid on the content.
        chatView = View.inflate(getPageContext(), R.layout.include_coach_details_latter, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = HHSoftScreenUtils.screenWidth(getPageContext());
        params.height = HHSoftDensityUtils.dip2px(getPageContext(), 64);
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = HHSoftDensityUtils.dip2px(getPageContext(), 35);
        containerView().addView(chatView, params);
        chatImageView = getViewByID(chatView, R.id.iv_appointment_coach_details_chat);
        followImageView = getViewByID(chatView, R.id.iv_appointment_coach_details_follow);

        SystemUtils.setTextGradientColor(livingTextView, getString(R.string.into_live_broadcast));
        SystemUtils.setTextGradientColor(coachGoodAtTextView, getString(R.string.coach_advantage));
        SystemUtils.setTextGradientColor(quaPhotoTextView, getString(R.string.qualification_certificate));
        SystemUtils.setTextGradientColor(aboutTaTextView, getString(R.string.about_ta));
        SystemUtils.setTextGradientColor(belongStoreTextView, getString(R.string.belong_store));


    }

    /**
     * Registers this activity on the chat, follow, live, store, avatar and back views; the avatar
     * has no matching case in onClick.
     */
    private void initListener() {
        followImageView.setOnClickListener(this);
        chatImageView.setOnClickListener(this);
        livingTextView.setOnClickListener(this);
        storeLinearLayout.setOnClickListener(this);
        coachHeadImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        Intent getCoachIDIntent = getIntent();
        // The coach ID and mark are read from the launching intent on every load, so a refresh
        // always requests the same coach.
        String coachID = getCoachIDIntent.getStringExtra("coachID");
        String mark = "1";
        // Any non-empty "mark" extra sends "2"; a missing or empty one sends "1".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mark"))) {
            mark = "2";
        }
        // Code 100 is treated as success: the parsed CoachInfo is stored and shown. Any other code
        // shows the no-data state, and a transport error shows the failed state.
        addRequestCallToMap("coachIdModel", AppointmentCourseDataManager.coachHome(UserInfoUtils.getUserID(getPageContext()), coachID, mark, (call, responseInfo) -> {
            if (responseInfo.code == 100) {
                coachInfo = (CoachInfo) responseInfo.object;
                setdata();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
            swipeRefreshFinish();
        }, (call, e) -> {
            swipeRefreshFinish();
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));

    }


    /**
     * Runs on the main response callback after each successful load, so it must tolerate running
     * again on refresh; the chip container is cleared and the fragments are refreshed rather than
     * rebuilt.
     */
    private void setdata() {


        nickNameTextView.setText(coachInfo.getNickName());

        //头像样式
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, coachInfo.getHeadImg(), coachHeadImageView);
        // "1" marks the coach as live: the avatar and its ring pulse, and the label reads
        // one-on-one when the course class is "3", otherwise live. When not live, the label, ring
        // and live entry are hidden.
        if (coachInfo.getIsLive().equals("1")) {
            setHeadAnimation(coachHeadImageView, 0);
            setHeadLineAnimation(coachHeadLineView, 0);

            if (coachInfo.getCourseClass().equals("3")){
                SystemUtils.setTextGradientColor(livingTypeTextView, getString(R.string.one_battle_one));
            }else {
                SystemUtils.setTextGradientColor(livingTypeTextView, getString(R.string.living));
            }
        } else {
            livingTypeTextView.setVisibility(View.GONE);
            coachHeadLineView.setVisibility(View.GONE);
            livingTextView.setVisibility(View.GONE);
        }
        //职级样式
        if (coachInfo.getIsPlatform().equals("1")) {
            if (coachInfo.getPlatformCoachName().isEmpty()) {
                coacahGradeFramLayout.setVisibility(View.GONE);
            } else {
                gradeTextView.setText(coachInfo.getPlatformCoachName());
            }
            storeLinearLayout.setVisibility(View.GONE);
            storeLine.setVisibility(View.GONE);
        } else {
            if (coachInfo.getStoreGradeName().isEmpty()) {
                coacahGradeFramLayout.setVisibility(View.GONE);
            } else {
                gradeTextView.setText(coachInfo.getStoreGradeName());
            }
            storeLinearLayout.setVisibility(View.VISIBLE);
            storeLine.setVisibility(View.VISIBLE);
        }

        //性别样式
        if (coachInfo.getSex().equals("0")) {
            ageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_sex_man, 0, 0, 0);
            ageTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.friend_sex_male_color));
        } else {
            ageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.friend_sex_woman, 0, 0, 0);
            ageTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.friend_sex_color));
        }
        ageTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 6));
        ageTextView.setText(coachInfo.getAge());
        // The height and weight values are inserted into localized format strings from resources.
        highTextView.setText(String.format(getString(R.string.coach_height), coachInfo.getHeight()));
        weightTextView.setText(String.format(getString(R.string.coach_weight), coachInfo.getWeight()));
        followedNum = Integer.parseInt(coachInfo.getFollowedCount());
        // Any value other than "0" counts as followed and shows the followed icon.
        if (!coachInfo.getIsFollow().equals("0")) {
            isFollowed = true;
            followImageView.setImageResource(R.drawable.appointment_coach_details_followed);
        } else {
            isFollowed = false;
            followImageView.setImageResource(R.drawable.appointment_coach_details_follow);
        }
        followCountTextView.setText(coachInfo.getFollowCount());
        funsTextView.setText(coachInfo.getFollowedCount());
        SystemUtils.setTextGradientColor(livingTextView, getString(R.string.into_live_broadcast));
        //擅长的课程
        int paddingDp = HHSoftDensityUtils.dip2px(getPageContext(), 3);
        FlexboxLayout.LayoutParams flParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        flParams.setMargins(0, 0, 3 * paddingDp, 3 * paddingDp);
        // Cleared first so a refresh does not append the subject chips a second time.
        coachGoodAtFlexboxLayout.removeAllViews();
        for (int i = 0; i < coachInfo.getCoachSubjectList().size(); i++) {
            TextView mTextView = new TextView(getPageContext());
            mTextView.setText(coachInfo.getCoachSubjectList().get(i).getSubjectName());
            mTextView.setPadding(6 * paddingDp, 3 * paddingDp, 6 * paddingDp, 3 * paddingDp);
            mTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
            coachGoodAtFlexboxLayout.addView(mTextView, flParams);
        }
        //图片集
        final List<GalleryInfo> imageInfo = new ArrayList<>();
        for (int i = 0; i < coachInfo.getCoachGalleryList().size(); i++) {
            GalleryInfo gallery = new GalleryInfo();
            gallery.setBigImg(coachInfo.getCoachGalleryList().get(i).getBigImg());
            gallery.setThumbImg(coachInfo.getCoachGalleryList().get(i).getThumbImg());
            gallery.setSourceImg(coachInfo.getCoachGalleryList().get(i).getSourceImg());
            imageInfo.add(gallery);
        }
        quaPhotoImageView.setAdapter(new ActivityGalleryAdapter(getPageContext(), imageInfo));
        quaPhotoImageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the full-size viewer at the tapped position over the whole certificate
                // list.
                ImageUtils.lookBigImage(getPageContext(), position, imageInfo);
            }
        });
        int pading = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        // Gives each child the grid holds at this moment 5dp padding and the certificate frame
        // background.
        for (int i = 0; i < quaPhotoImageView.getChildCount(); i++) {
            quaPhotoImageView.getChildAt(i).setPadding(pading, pading, pading, pading);
            quaPhotoImageView.getChildAt(i).setBackground(getDrawable(R.drawable.user_coach_details_quali_photo_shape_bg));
        }

        aboutTextView.setText(coachInfo.getCoachIntroduction());

        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, coachInfo.getStoreLogo(), storePicImageView);
        storeAddressTextView.setText(coachInfo.getDetailAddress());
        storeNameTextView.setText(coachInfo.getStoreName());

        // On the first successful load the five pages are built once with IDs from this response;
        // on later loads the same fragments are told to refresh.
        if (vpFragmentList == null) {
            vpFragmentList = new ArrayList<>();
            // The appointment page is keyed by the coach ID, while the course, circle, activity
            // and video pages use the coach's user ID.
            appointmantFragment = AppointmentCourseCoachPageFragment.newInstance(coachInfo.getCoachID());
            courseFragment = CourseUserReleaseFragment.newInstance(coachInfo.getUserID());
            circleFragment = CircleCultureListRecycViewFragment.newInstance("6", coachInfo.getUserID(), "0");
            activityFragment = ActivityCoachPageFragment.newInstance(coachInfo.getUserID());
            videoFragment = TCVideoListFragment.newInstance(coachInfo.getUserID(), "6");

            vpFragmentList.add(appointmantFragment);
            vpFragmentList.add(courseFragment);
            vpFragmentList.add(circleFragment);
            vpFragmentList.add(activityFragment);
            vpFragmentList.add(videoFragment);
            coachActivityViewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), vpFragmentList));
            // An offscreen limit equal to the page count (5) keeps every page attached instead of
            // destroying pages that scroll out of view.
            coachActivityViewPager.setOffscreenPageLimit(vpFragmentList.size());
            coachActivityViewPager.setCurrentItem(0);
            coachActivityViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    for (int j = 0; j < coachActivityRadioGroup.getChildCount(); j++) {
                        if (i == j) {
                            coachActivityRadioGroup.check(coachActivityRadioGroup.getChildAt(j).getId());
                            ((RadioButton) coachActivityRadioGroup.getChildAt(j)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            SystemUtils.setTextGradientColor(((RadioButton) coachActivityRadioGroup.getChildAt(j)), ((RadioButton) coachActivityRadioGroup.getChildAt(j)).getText().toString());
                        } else {
                            ((RadioButton) coachActivityRadioGroup.getChildAt(j)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            ((RadioButton) coachActivityRadioGroup.getChildAt(j)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } else {
            // Refreshes each page that exists so their lists match the reloaded coach data.
            if (appointmantFragment != null) {
                appointmantFragment.refresh();
            }

            if (courseFragment != null) {
                courseFragment.refresh();
            }

            if (circleFragment != null) {
                circleFragment.refresh();
            }
            if (videoFragment != null) {
                videoFragment.refresh();
            }
            if (activityFragment != null) {
                activityFragment.refresh();
            }
        }
        // On the user's own coach page the chat and follow bar is hidden.
        if (coachInfo.getUserID().equals(UserInfoUtils.getUserID(getPageContext()))) {
            chatView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Chat, follow, store and live require a logged-in user; without one, LoginActivity opens
        // and nothing else happens. Back needs no login.
        switch (v.getId()) {
            case R.id.iv_appointment_coach_details_chat:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Opens a chat with the coach's user ID and nickname through the chat module.
                TIMUtils.getInstance().startChatActivity(getPageContext(), coachInfo.getUserID(), coachInfo.getNickName(), false);

                break;
            case R.id.iv_appointment_coach_details_follow:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                followCoach();
                break;
            case R.id.ll_coach_details_store_info:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                jumpToStore();
                break;
            case R.id.iv_activity_details_back:
                finish();
                break;
            case R.id.tv_coach_detail_into_live:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // When the page was opened from a live room ("isFromLive" true), finishing returns
                // there instead of opening another room.
                if (getIntent().getBooleanExtra("isFromLive", false)) {
                    finish();
                } else {
                    jumpToLiving();
                }

                break;
        }


    }

    private void jumpToLiving() {
        // Requests the live room details by the coach's live broadcast ID, registered under a
        // fixed key in the request map.
        addRequestCallToMap("liveDetails", CommonReqUtils.liveDetails(getPageContext(), coachInfo.getLiveBroadcastID()));
    }

    private void jumpToFrinend() {
        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
        intent.putExtra("puserID", coachInfo.getUserID());
        startActivity(intent);
    }

    /**
     * Opens the store page for the coach's store, passing mark "1".
     */
    private void jumpToStore() {
        Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
        intent.putExtra("mark", "1");
        intent.putExtra("storeID", coachInfo.getStoreID());
        startActivity(intent);
    }

    private void followCoach() {
        // Sends "1" to follow when not following and "2" to unfollow when already following.
        String status = "1";
        if (isFollowed) {
            status = "2";
        }
        addRequestCallToMap("editUserFollowStatus", CommonReqUtils.editUserFollowStatus(getPageContext(), coachInfo.getUserID(), status, object -> {
            String newStatus = (String) object;
            if (!TextUtils.isEmpty(newStatus)) {
                HHSoftLogUtils.i("zhe", newStatus);
                // The assignment inside the condition stores whether the returned status is "0"
                // (followed) in isFollowed and branches on it; an empty response leaves both the
                // flag and the icon unchanged.
                if (isFollowed = newStatus.equals("0")) {
                    followImageView.setImageResource(R.drawable.appointment_coach_details_followed);
                } else {
                    followImageView.setImageResource(R.drawable.appointment_coach_details_follow);
                }
            }

        }));
    }


    /**
     * Shrinks the view to half size and back (1.0, 0.8, 0.5, 0.8, 1.0) on both axes over 1500 ms,
     * repeating forever, after the given start delay.
     */
    private void setHeadAnimation(View recipientView, int delay) {
        List<Animator> list = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recipientView, "scaleX", 1.0f, 0.8f, 0.5f, 0.8f, 1.0f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        list.add(scaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recipientView, "scaleY", 1.0f, 0.8f, 0.5f, 0.8f, 1.0f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        list.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        set.setStartDelay(delay);
        set.start();

    }

    /**
     * Pulses the ring around the avatar: it grows to 1.1 while fading to transparent and back over
     * the same 1500 ms period as the avatar animation, repeating forever.
     */
    private void setHeadLineAnimation(View recipientView, int delay) {
        List<Animator> list = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recipientView, "scaleX", 1.0f, 1.05f, 1.1f, 1.05f, 1.0f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        list.add(scaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recipientView, "scaleY", 1.0f, 1.05f, 1.1f, 1.05f, 1.0f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        list.add(scaleY);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(recipientView, "alpha", 1.0f, 0.0f, 1.0f);
        alpha.setDuration(1500);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
        list.add(alpha);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        set.setStartDelay(delay);
        set.start();

    }


}
