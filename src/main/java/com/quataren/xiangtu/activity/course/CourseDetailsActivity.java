/*
 * Shows the details of one online course and lets the user like, collect, share or buy it.
 * onPageLoad requests the course model for the intent's onlineCoursesID and the current user, and
 * on a code-100 reply stores it in detailInfo and calls setData to fill the banner, counters,
 * coach block, chapter and comment lists and price. onClick routes taps to login, the coach page,
 * payment, all comments, sharing, or the like and collect requests. Those requests flip the local
 * isSupport/isCollect flags and redraw only on success. onScrollChanged fades the custom top bar
 * in as the page scrolls.
 */
package com.quataren.xiangtu.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.course.CourseChapterListAdapter;
import com.quataren.xiangtu.adapter.course.CourseCommentAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.OnlineCourseCommentGalleryInfo;
import com.quataren.xiangtu.model.viewmodel.CourseDetailInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 *
 */
public class CourseDetailsActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener, ObservableScrollView.onScrollViewListener {

	/**
	 * Custom top bar laid over the banner; onScrollChanged drives its background alpha.
	 */
	private RelativeLayout topRelativeLayout;
	private ObservableScrollView scrollView;
	private BannerView courseBannerView;
	private TextView indicatorTextView;
	private LinearLayout bannerBottomLinearLayout;
	/** 返回 **/
	private ImageView backImageView;
	/** 标题 **/
	private TextView TitleTextView;
	private TextView offcialTextView;
	private TextView courseNameTextView;
	private TextView supportTextView;
	private TextView collectTextView;
	private TextView playNumTextView;
	private TextView vedioNumTextView;
	private TextView introductionTextView;
	private LinearLayout coachLinearLayout;
	private ImageView coachHeadImageView;
	private TextView coachNameTextView;
	private TextView coachintroductionTextView;
	private HHAtMostListView chapterListView;
	private LinearLayout commentLinearLayout;
	private HHAtMostListView commentListView;
	private TextView moreCommentTextView;
	private TextView shareTextView;
	private TextView coursePriceTextView;
	private TextView courseBuyTextView;

	/**
	 * Set only by a code-100 reply in onPageLoad; setData, onClick, the chapter listener and the
	 * banner indicator all read it.
	 */
	private CourseDetailInfo detailInfo;
	/**
	 * Taken from the "onlineCoursesID" intent extra in onPageLoad; the like, collect and
	 * more-comments actions send this value rather than the ID inside detailInfo.
	 */
	private String onlineCoursesID;
	/**
	 * Both flags are compared against "1" only, so any other value counts as not liked or not
	 * collected; they are flipped locally after a successful request, not reread from the server.
	 */
	private String isSupport;// 是已就赞 1已赞 0未赞
	private String isCollect;// 是否收藏 1已就收藏 0未收藏
	/**
	 * Parsed from the course's like count, then adjusted by one in supportCourse so the number
	 * updates without reloading the page.
	 */
	private int supportNum;// 点赞数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		// The base top bar is hidden because this layout supplies its own top bar
		// (topRelativeLayout) with the back icon and title.
		topViewManager().topView().setVisibility(View.GONE);
		// Tapping the no-data view puts the page back into the LOADING state as a retry.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		// The page starts in the LOADING state; detailInfo stays null until onPageLoad gets a
		// code-100 reply.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 页面元素
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_course_detail, null);
		scrollView = view.findViewById(R.id.scroll_course_details);
		courseBannerView = view.findViewById(R.id.bv_course_details_banner);
		indicatorTextView = view.findViewById(R.id.tv_course_detail_indicator);
		bannerBottomLinearLayout = view.findViewById(R.id.ll_course_details_banner_bottom);
		topRelativeLayout = view.findViewById(R.id.rl_course_detail_top);
		backImageView = view.findViewById(R.id.iv_course_details_back);
		TitleTextView = view.findViewById(R.id.tv_course_title);
		offcialTextView = view.findViewById(R.id.iv_course_details_is_official);
		courseNameTextView = view.findViewById(R.id.tv_course_detail_course_name);
		supportTextView = view.findViewById(R.id.tv_course_detail_support_num);
		collectTextView = view.findViewById(R.id.tv_course_detail_collect_num);
		playNumTextView = view.findViewById(R.id.tv_course_detail_play_num);
		vedioNumTextView = view.findViewById(R.id.tv_course_detail_vedio_num);
		introductionTextView = view.findViewById(R.id.tv_course_detail_introduction);
		coachLinearLayout = view.findViewById(R.id.ll_course_detail_coach_info);
		coachHeadImageView = view.findViewById(R.id.iv_course_detail_coach_head);
		coachNameTextView = view.findViewById(R.id.tv_course_detail_coach_name);
		coachintroductionTextView = view.findViewById(R.id.tv_course_detail_current_see);
		chapterListView = view.findViewById(R.id.lv_course_detail_chapters);
		commentLinearLayout = view.findViewById(R.id.ll_course_detail_comment);
		commentListView = view.findViewById(R.id.lv_course_detail_comment);
		moreCommentTextView = view.findViewById(R.id.tv_course_comment_more);
		shareTextView = view.findViewById(R.id.tv_course_detail_share);
		coursePriceTextView = view.findViewById(R.id.tv_course_detail_price);
		courseBuyTextView = view.findViewById(R.id.tv_course_detail_buy);
		// 把页面布局添加到标准布局容器中
		containerView().addView(view);
	}

	/**
	 * 点击事件
	 */
	private void initListener() {
		scrollView.setScrollViewListener(this);
		backImageView.setOnClickListener(this);
		supportTextView.setOnClickListener(this);
		collectTextView.setOnClickListener(this);
		coachLinearLayout.setOnClickListener(this);
		courseBuyTextView.setOnClickListener(this);
		moreCommentTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		coursePriceTextView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// The course ID comes from the launching intent, and the user ID is sent with it. The
		// request is registered under the key "onlineCoursesModel".
		onlineCoursesID = getIntent().getStringExtra("onlineCoursesID");
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("onlineCoursesModel",
				OnlineCourseDataManager.onlineCoursesModel(onlineCoursesID, userID, (call, response) -> {
					// Code 100 fills the views before switching to SUCCESS. Any other code shows
					// NODATA, and a transport failure shows FAILED.
					if (response.code == 100) {
						detailInfo = (CourseDetailInfo) response.object;
						setData();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}
				}, (call, e) -> {
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				}));
	}

	/**
	 * 设置页面数据
	 */
	private void setData() {
		// With an empty gallery, one placeholder item is inserted, so the banner still has a
		// single page and the indicator reads "1/1".
		if (detailInfo.getOnlineCourseGalleryList().size() < 1) {
			OnlineCourseCommentGalleryInfo info = new OnlineCourseCommentGalleryInfo();
			info.setBigImg("1");
			info.setSourceImg("1");
			info.setThumbImg("1");
			List<OnlineCourseCommentGalleryInfo> list = new ArrayList<>();
			list.add(info);
			detailInfo.setOnlineCourseGalleryList(list);
		}
		// initBanner must run after the placeholder step, because it reads the gallery size for
		// the indicator text.
		initBanner();
		// Builds a parallel AdvertInfo list copying each gallery item's three image fields, with
		// advert type "3". It is only used by the click listener for the big-image viewer; the
		// banner pages themselves are built from the gallery list.
		List<AdvertInfo> list = new ArrayList<>();
		for (int i = 0; i < detailInfo.getOnlineCourseGalleryList().size(); i++) {
			AdvertInfo info = new AdvertInfo();
			info.setBigImg(detailInfo.getOnlineCourseGalleryList().get(i).getBigImg());
			info.setThumbImg(detailInfo.getOnlineCourseGalleryList().get(i).getThumbImg());
			info.setSourceImg(detailInfo.getOnlineCourseGalleryList().get(i).getSourceImg());
			info.setAdvertType("3");
			list.add(info);
		}
		// The cast holds because list was created as an ArrayList just above.
		courseBannerView.setBannerPageClickListener(new CourseBannerClickListener(getPageContext(), (ArrayList<AdvertInfo>) list));
		courseBannerView.setPages(detailInfo.getOnlineCourseGalleryList(), new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new CommonBannerAdvertViewHolder(3);
			}
		});
		// Auto-scroll runs only with two or more pages. A single image or the placeholder leaves
		// the banner paused.
		if (detailInfo.getOnlineCourseGalleryList().size() > 1) {
			courseBannerView.start();
		} else
			courseBannerView.pause();
		courseNameTextView.setText(detailInfo.getOnlineCoursesName());
		// parseInt throws NumberFormatException if the like count is null or not numeric, which
		// would end setData before the SUCCESS state is set.
		supportNum = Integer.parseInt(detailInfo.getGiveNumber());
		supportTextView.setText(supportNum + "");
		isSupport = detailInfo.getIsAgree();
		isCollect = detailInfo.getIsCollect();
		// Puts a 9dp gap between the icon drawn above the text and the count, centred
		// horizontally; the collect button below uses the same layout.
		supportTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 9));
		supportTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		// A liked course gets the main colour and the filled icon; otherwise the text is gray with
		// the outline icon. supportCourse repeats this styling after each toggle.
		if (isSupport.equals("1")) {
			supportTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			supportTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_supported, 0, 0);
		} else {
			supportTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.cp_color_gray));
			supportTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_support, 0, 0);
		}
		collectTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 9));
		collectTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Collected shows the "already collected" label with the filled icon, otherwise the plain
		// collect label; collectCourse repeats this after each toggle.
		if (isCollect.equals("1")) {
			collectTextView.setText(R.string.already_collect);
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_collected, 0, 0);
		} else {
			collectTextView.setText(R.string.collect);
			collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_collect, 0, 0);
		}
		// Both counts are inserted into format strings, e.g. a play number of 12 fills the
		// placeholder in course_already_study.
		playNumTextView.setText(String.format(getString(R.string.course_already_study), detailInfo.getPlayNumber()));
		vedioNumTextView.setText(String.format(getString(R.string.course_total_vedio), detailInfo.getChaptersCount()));
		introductionTextView.setText(detailInfo.getCourseIntroduction());
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, detailInfo.getHeadImg(), coachHeadImageView);
		coachNameTextView.setText(detailInfo.getNickName());
		coachintroductionTextView.setText(detailInfo.getCoachIntroduction());
		chapterListView.setAdapter(new CourseChapterListAdapter(getPageContext(), detailInfo.getOnlineCourseChaptersList()));
		// Chapter taps open the player only when the purchase flag is "1", passing that chapter's
		// recordID and the course ID; otherwise they show a "please buy" toast.
		chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (detailInfo.getIsPurchase().equals("1")) {
					Intent intent = new Intent(getPageContext(), CourseOnlinePlayActivity.class);
					intent.putExtra("recordID", detailInfo.getOnlineCourseChaptersList().get(position).getRecordID());
					intent.putExtra("courseID", detailInfo.getOnlineCoursesID());
					startActivity(intent);
				} else {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_buy_course);
				}
			}
		});
		commentListView.setAdapter(new CourseCommentAdapter(getPageContext(), detailInfo.getCommentList()));
		// Empty chapter or comment lists hide their sections, so no empty blocks are shown.
		if (detailInfo.getOnlineCourseChaptersList().size() < 1)
			chapterListView.setVisibility(View.GONE);
		if (detailInfo.getCommentList().size() < 1) {
			commentLinearLayout.setVisibility(View.GONE);
			commentListView.setVisibility(View.GONE);
		}
		// An official course shows the official label and hides the coach block. Any other value
		// hides the label and shows the coach block, which opens the coach page on tap.
		if (detailInfo.getIsOfficial().equals("1")) {
			offcialTextView.setVisibility(View.VISIBLE);
			coachLinearLayout.setVisibility(View.GONE);
		} else {
			offcialTextView.setVisibility(View.GONE);
			coachLinearLayout.setVisibility(View.VISIBLE);
		}
		// The buy button's text is only changed for a purchased course; otherwise it keeps the
		// layout's text.
		if (detailInfo.getIsPurchase().equals("1")) {
			courseBuyTextView.setText(R.string.course_already_buy);
		}
		coursePriceTextView.setText(String.format(getString(R.string.course_details_price), detailInfo.getCoursePrice()));
	}

	@Override
	public void onClick(View v) {
		// Several branches return early instead of breaking; that is equivalent here, since
		// nothing follows the switch.
		switch (v.getId()) {
			case R.id.iv_course_details_back:// 返回
				finish();
				break;
			case R.id.ll_course_detail_coach_info:// 进入教练详情
				Intent intent2 = new Intent(getPageContext(), UserCoachDetailsActivity.class);
				intent2.putExtra("coachID", detailInfo.getCoachID());
				startActivity(intent2);
				break;
			// Buy and price share one path, checked in this order: login, then whether the current
			// user owns the course (user IDs equal), then whether it is already bought; only then
			// does it open payment with the course ID.
			case R.id.tv_course_detail_buy:// 支付
			case R.id.tv_course_detail_price:
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				if (UserInfoUtils.getUserID(getPageContext()).equals(detailInfo.getUserID())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_by_myself_course);
					return;
				}
				if (detailInfo.getIsPurchase().equals("1")) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.course_already_buy);
					return;
				}
				Intent goPayIntnet = new Intent(getPageContext(), CoursePayActivity.class);
				goPayIntnet.putExtra("onlineCoursesID", detailInfo.getOnlineCoursesID());
				startActivity(goPayIntnet);
				break;
			case R.id.tv_course_comment_more:// 查看更多评论
				Intent moreCommentIntnet = new Intent(getPageContext(), CourseCommentAllActivity.class);
				moreCommentIntnet.putExtra("courseID", onlineCoursesID);
				startActivity(moreCommentIntnet);
				break;
			// Sends state "2" when the course is currently collected and "1" when it is not; the
			// flag itself only changes once the request succeeds.
			case R.id.tv_course_detail_collect_num:// 收藏课程
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				if (isCollect.equals("1")) {
					collectCourse("2");
				} else {
					collectCourse("1");
				}
				break;
			// Sharing requires login. It uses the course name, introduction and share URL, and
			// sets the course image URL only when it is non-empty; all three share type values are
			// 0.
			case R.id.tv_course_detail_share:// 分享
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setActivity(CourseDetailsActivity.this);
				shareInfo.setLocalImagePath(ImageUtils.createImgPath());
				shareInfo.setShareTitle(detailInfo.getOnlineCoursesName());
				shareInfo.setShareDesc(detailInfo.getCourseIntroduction());
				shareInfo.setLinkUrl(detailInfo.getShareUrl());
				if (!TextUtils.isEmpty(detailInfo.getOnlineCoursesImg())) {

					shareInfo.setImageUrl(detailInfo.getOnlineCoursesImg());
				}
				shareInfo.setQqShareType(0);
				shareInfo.setWechatShareType(0);
				shareInfo.setWeiboShareType(0);
				ShareUtils.share(getPageContext(), contentView(),shareInfo);
				break;
			// Sends state "2" to remove an existing like and "1" to add one, mirroring the collect
			// branch.
			case R.id.tv_course_detail_support_num:// 给课程点赞
				if (!UserInfoUtils.isLogin(getPageContext())) {
					startActivity(new Intent(getPageContext(), LoginActivity.class));
					return;
				}
				if (isSupport.equals("1")) {
					supportCourse("2");
				} else {
					supportCourse("1");
				}
				break;
		}
	}

	/**
	 * 课程点赞
	 */
	private void supportCourse(final String state) {
		// The progress dialog is dismissed in both the response and the failure callback, so it
		// closes whatever the outcome.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("coursesPraiseinfo",
				OnlineCourseDataManager.coursesPraiseinfo(onlineCoursesID, userID, state, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (response.code == 100) {
						// The flag is flipped locally rather than read from the reply. For
						// example, "0" with a count of 12 becomes "1" with 13 and a success toast,
						// and removing the like returns to 12 with no toast.
						isSupport = isSupport.equals("1") ? "0" : "1";
						if (isSupport.equals("1")) {
							supportTextView
									.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
							supportTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_supported, 0,
									0);
							supportNum++;
							supportTextView.setText(supportNum + "");
							HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.support_success);
						} else {
							supportTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.cp_color_gray));
							supportTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_support, 0, 0);
							supportNum--;
							supportTextView.setText(supportNum + "");
						}
					} else if (response.code == 101) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, e) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
				}));
	}

	/**
	 * 课程收藏
	 */
	private void collectCourse(final String state) {
		// Same flow as supportCourse but without a counter. The progress dialog closes in both
		// callbacks, and the state string sent is chosen in onClick.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("courseCollectinfo",
				OnlineCourseDataManager.courseCollectinfo(onlineCoursesID, userID, state, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (response.code == 100) {
						// The flag flips locally on code 100; only adding a collection shows a
						// toast, and removing one just restores the plain label and icon.
						isCollect = isCollect.equals("1") ? "0" : "1";
						if (isCollect.equals("1")) {
							collectTextView.setText(R.string.already_collect);
							collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_collected, 0,
									0);
							HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.collect_cuccess);
						} else {
							collectTextView.setText(R.string.collect);
							collectTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.course_collect, 0, 0);
						}
					} else if (response.code == 101) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, e) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
				}));
	}

	/**
	 * 初始化banner
	 */
	private void initBanner() {
		int width = HHSoftScreenUtils.screenWidth(getPageContext());
		// Integer division runs before the multiply. For example, a width of 1080 gives 216 * 4 =
		// 864, and a width of 1084 also gives 864, because the remainder is dropped.
		int bannerHeight = width / 5 * 4;
		FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(width, bannerHeight);
		courseBannerView.setLayoutParams(bannerLayoutParams);
		// The banner's own indicator is hidden; indicatorTextView shows "current/total" instead.
		courseBannerView.setIndicatorVisible(false);
		FrameLayout.LayoutParams bannerLinearParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The bottom strip starts 20dp above the banner's lower edge, so it overlaps the bottom of
		// the image.
		bannerLinearParams.topMargin = bannerHeight - HHSoftDensityUtils.dip2px(getPageContext(), 20);
		bannerBottomLinearLayout.setLayoutParams(bannerLinearParams);
		indicatorTextView.setText("1/" + detailInfo.getOnlineCourseGalleryList().size());
		courseBannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Pages are zero-based, so index 0 shows "1/N", where N is the gallery size after
				// any placeholder was added.
				indicatorTextView.setText((index + 1) + "/" + detailInfo.getOnlineCourseGalleryList().size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

			}
		});
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
		// 处理标题颜色变化
		int mColor = ContextCompat.getColor(getPageContext(), R.color.white);
		// Splits the white colour resource into its red, green and blue channels, so only the
		// alpha changes as the page scrolls.
		int red = (mColor & 0xff0000) >> 16;
		int green = (mColor & 0x00ff00) >> 8;
		int blue = mColor & 0x0000ff;
		if (y <= 0) {
			topRelativeLayout.setBackgroundColor(Color.argb((int) 0, red, green, blue));
		} else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
			// Alpha grows linearly over the first 96dp of scroll. If 96dp converts to 288px, then
			// y = 144 gives scale 0.5, alpha 127.5, and 127 after the int cast; past 96dp it is
			// fully opaque.
			float scale = (float) y / HHSoftDensityUtils.dip2px(getPageContext(), 96);
			float alpha = (255 * scale);
			topRelativeLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
		} else {
			topRelativeLayout.setBackgroundColor(Color.argb((int) 255, red, green, blue));
		}
		// 设置图标透明变化
		if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
			backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
			TitleTextView.setVisibility(View.GONE);
		} else {
			backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
			TitleTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the big-image viewer at the tapped banner position over the AdvertInfo list built in
	 * setData, whose items match the banner pages one to one.
	 */
	class CourseBannerClickListener implements BannerView.BannerPageClickListener {
		private ArrayList<? extends IImageBrower> list;
		private Context context;

		public CourseBannerClickListener(Context context, ArrayList<? extends IImageBrower> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public void onPageClick(View view, int position) {
			ImageUtils.lookBigImage(context, position, list);
		}
	}
}
