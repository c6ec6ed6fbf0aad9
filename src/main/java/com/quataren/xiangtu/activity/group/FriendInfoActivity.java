/*
 * Shows another user's profile: it loads that user's info, fills a header with their details and
 * follow state, and hosts three tabbed content pages in a ViewPager driven by a RadioGroup.
 * onCreate builds the views in a set order and sets the loading state; onPageLoad fetches the data
 * and passes it to setValueByModel. Pull-to-refresh calls onPageLoad again, and the AppBarLayout
 * offset decides whether refresh is allowed and how opaque the overlay title bar is. The loaded
 * friendInfo is shared state that the follow, blacklist, chat and menu actions read and update.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import com.google.android.material.appbar.AppBarLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.fragment.circle.CircleCultureListRecycViewFragment;
import com.quataren.xiangtu.fragment.function.ActivityCoachPageFragment;
import com.quataren.xiangtu.model.FriendInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.window.HHSoftBottomMenuWindow;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoActivity extends HHSoftUIBaseLoadActivity {
	/**
	 * 操作图片控件
	 */

	private ImageView opearImageView, headImageView;
	/**
	 * 返回按钮
	 */
	private ImageView backImageView;
	/**
	 * 背景图片
	 */
	private ImageView topBgImageView;
	/**
	 * 文本控件
	 */
	private TextView nameTextView, titleTextView, sexTextView, heightTextView, weightTextView,
			attentionCountTextView, fansCountTextView;
	/**
	 * Pull-to-refresh is only usable while the app bar is fully expanded; see swipeOffsetChanged.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	private RadioGroup radioGroup;
	/**
	 * Stays null until the first successful load, and that null is what tells setValueByModel to
	 * create the pages instead of refreshing them.
	 */
	private List<Fragment> fragments;
	private ViewPager viewPager;
	private LinearLayout bottomLayout;
	private ImageView chatImageView, followImageView;

	/**
	 * The three page fragments are kept in fields so later reloads can call refresh on them
	 * instead of creating new ones.
	 */
	private CircleCultureListRecycViewFragment circleFragment;

	private TCVideoListFragment videoFragment;
	private ActivityCoachPageFragment activityFragment;
	private List<String> menuList;
	private HHSoftBottomMenuWindow menuWindow;
	/**
	 * Overwritten in onCreate by the "puserID" intent extra and sent as the profile owner's ID in
	 * the info request.
	 */
	private String puserID = "0";
	/**
	 * Null until the first response with code 100, so every handler that reads it must run after a
	 * load; showTopMenuWindow checks for this.
	 */
	private FriendInfo friendInfo;
	/**
	 * Overlay bar added in initTopView whose background alpha follows the app bar collapse.
	 */
	private View topView;
	private AppBarLayout appBarLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "puserID" extra leaves this null, and that null is what the request receives.
		puserID = getIntent().getStringExtra("puserID");

		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.friend_info));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chat_more, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(v -> {

			showTopMenuWindow();
		});
		topViewManager().lineView().setVisibility(View.GONE);

		// Order matters: initTopView uses topBgImageView, appBarLayout and swipeRefreshLayout
		// found by initView, and initListener uses backImageView and opearImageView found by
		// initTopView.
		initView();
		initTopView();
		initListener();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Sends the viewer's ID and the profile owner's ID; the "friendInfo" key files this
		// request with the activity's other tracked calls.
		addRequestCallToMap("friendInfo", GroupDataManager.friendInfo(UserInfoUtils.getUserID(getPageContext()), puserID, (call, response) -> {
			// Response code 100 means data arrived, 101 means no data, and any other code counts
			// as a failure.
			if (100 == response.code) {
				friendInfo = (FriendInfo) response.object;
				setValueByModel();

				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
			// Runs after every response code, so the refresh spinner stops even when the load did
			// not succeed.
			swipeRefreshFinish();

		}, (call, e) -> {
			swipeRefreshFinish();
			loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));
	}

	/**
	 * 关注、取消关注
	 */
	private void editUserFollowStatus() {
		// A state of "0" or "3" sends operation "2" and anything else sends "1"; the same two
		// states pick the "followed" icon below.
		String opt = "0".equals(friendInfo.getIsFollow())||"3".equals(friendInfo.getIsFollow()) ? "2" : "1";
		addRequestCallToMap("editUserFollowStatus", CommonReqUtils.editUserFollowStatus(getPageContext(), friendInfo.getUserID(), opt, result -> {
			String data = (String) result;
			if (!TextUtils.isEmpty(data)) {
				// The server returns the new follow state; an empty result leaves both the state
				// and the icon as they were.
				friendInfo.setIsFollow(data);
				if ("0".equals(friendInfo.getIsFollow())||"3".equals(friendInfo.getIsFollow())) {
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
		// State "2" is the one the menu shows as blacklisted, so it sends "2" and every other
		// state sends "1".
		String opt = "2".equals(friendInfo.getIsFollow()) ? "2" : "1";
		addRequestCallToMap("pullBlackOpt", CommonReqUtils.pullBlackOpt(getPageContext(), friendInfo.getUserID(), opt, result -> {
			String data = (String) result;
			if (!TextUtils.isEmpty(data)) {
				friendInfo.setIsFollow(data);
			}

		}));
	}

	/**
	 * 根据模型设置页面数据
	 */
	private void setValueByModel() {
		nameTextView.setText(friendInfo.getNickName());
		sexTextView.setText(friendInfo.getAge());
		// Sex "1" gets the woman icon; every other value, null included, gets the man icon.
		sexTextView.setCompoundDrawablesRelativeWithIntrinsicBounds("1".equals(friendInfo.getSex()) ? R.drawable.friend_sex_woman : R.drawable.friend_sex_man, 0, 0, 0);
		heightTextView.setText(String.format(getString(R.string.height_count), friendInfo.getHeight()));
		weightTextView.setText(String.format(getString(R.string.weight_count), friendInfo.getWeight()));
		attentionCountTextView.setText(friendInfo.getFollowCount());
		fansCountTextView.setText(friendInfo.getFollowedCount());
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, friendInfo.getHeadImg(), headImageView);
		String followStr = friendInfo.getIsFollow();
		// When the profile is the viewer's own, the chat/follow bar and the menu button are
		// hidden.
		if (UserInfoUtils.getUserID(getPageContext()).equals(friendInfo.getUserID())) {
			bottomLayout.setVisibility(View.GONE);
			topViewManager().moreTextView().setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			topViewManager().moreTextView().setVisibility(View.VISIBLE);
			if ("0".equals(followStr) || "3".equals(followStr)) {
				followImageView.setImageResource(R.drawable.appointment_coach_details_followed);
			} else {
				followImageView.setImageResource(R.drawable.appointment_coach_details_follow);
			}
		}
		String privacyStr = friendInfo.getCirclePrivacyType();
		// Derives the privacy code passed to the circle page from the follow state and the owner's
		// circle privacy type. For example, follow state "1" with privacy type "3" gives "2", and
		// an unknown follow state gives "0".
		String circlePrivacy = "1";
		// A switch on a String needs a non-null value, so the follow state has to be present in
		// the response.
		switch (followStr) {
			case "0":
				if ("1".equals(privacyStr)) {
					circlePrivacy = "1";
				} else if ("2".equals(privacyStr)) {
					circlePrivacy = "3";
				}
				break;
			case "1":
				if ("1".equals(privacyStr) || "2".equals(privacyStr)) {
					circlePrivacy = "3";
				} else {
					circlePrivacy = "2";
				}
				break;
			case "2":
				//黑名单
				if ("1".equals(privacyStr) || "2".equals(privacyStr)) {
					circlePrivacy = "3";
				} else {
					circlePrivacy = "2";
				}
				break;
			case "3":
				circlePrivacy = "1";
				break;
			case "4":
				if ("1".equals(privacyStr)) {
					circlePrivacy = "3";
				} else if ("2".equals(privacyStr)) {
					circlePrivacy = "3";
				} else {
					circlePrivacy = "2";
				}
				break;
			default:
				circlePrivacy = "0";
				break;
		}
		// The first load creates the three pages; later loads keep them and only refresh them, so
		// circlePrivacy is not passed again on reload.
		if (fragments == null) {
			fragments = new ArrayList<>();
			circleFragment = CircleCultureListRecycViewFragment.newInstance("6",friendInfo.getUserID(),circlePrivacy);
			videoFragment = TCVideoListFragment.newInstance(friendInfo.getUserID(),"6");
			activityFragment = ActivityCoachPageFragment.newInstance(friendInfo.getUserID());

			fragments.add(circleFragment);
			fragments.add(videoFragment);
			fragments.add(activityFragment);
			// A limit equal to the page count keeps all three pages alive when the user swipes
			// between them.
			viewPager.setOffscreenPageLimit(fragments.size());
			viewPager.setCurrentItem(0);
			// Styles and checks tab 0 before the adapter is set, so the header matches the first
			// page.
			setCurrentPosiStatus(0);
			viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));

		} else {
			// The fragments exist whenever fragments is non-null, since both are set together in
			// the branch above.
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

	}

	/**
	 * 初始化刷新控件
	 */
	private void initSwipeRefresh() {
		// A pull calls onPageLoad again, and both of its callbacks end the spinner through
		// swipeRefreshFinish.
		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				onPageLoad();
			}
		});
	}

	/**
	 * 刷新完成
	 */
	private void swipeRefreshFinish() {
		// After a load, refresh is switched off; swipeOffsetChanged switches it back on the next
		// time the app bar reports an offset of 0 or more.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
			// 延迟禁用下拉刷新
			mHandler.postDelayed(() -> swipeRefreshLayout.setEnabled(false), 200);
		}
	}

	/**
	 * 滑动处理 swipe的处理
	 */
	private void swipeOffsetChanged(int _verticalOffset) {
		// The AppBarLayout offset is 0 when fully expanded and negative while collapsing, so a
		// pull can start only at the top.
		if (_verticalOffset >= 0) {
			swipeRefreshLayout.setEnabled(true);
		} else {
			swipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The inflated layout supplies every header view, the tab group, the pager and the bottom
		// chat/follow bar.
		View view = View.inflate(getPageContext(), R.layout.group_activity_friend_info, null);
		swipeRefreshLayout = getViewByID(view, R.id.view_swipe_refresh);
		topBgImageView = getViewByID(view, R.id.iv_bg);
		nameTextView = getViewByID(view, R.id.tv_friend_name);
		sexTextView = getViewByID(view, R.id.tv_friend_sex);
		heightTextView = getViewByID(view, R.id.tv_friend_height);
		weightTextView = getViewByID(view, R.id.tv_friend_weight);
		attentionCountTextView = getViewByID(view, R.id.tv_friend_attention_count);
		fansCountTextView = getViewByID(view, R.id.tv_friend_fans_count);
		headImageView = getViewByID(view, R.id.iv_friend_head);
		radioGroup = getViewByID(view, R.id.rg_friend_info);
		viewPager = getViewByID(view, R.id.viewpager);
		bottomLayout = getViewByID(view, R.id.ll_friend_info_bottom);
		chatImageView = getViewByID(view, R.id.iv_friend_info_chat);
		followImageView = getViewByID(view, R.id.iv_friend_info_follow);
		appBarLayout = getViewByID(view, R.id.appbar_coach_details);


		// Adds the layout before initTopView places the 48dp overlay bar over it at the top of the
		// same container.
		containerView().addView(view);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopView() {
		// Clears the base top bar so the custom overlay bar below takes its place.
		topViewManager().topView().removeAllViews();
		initSwipeRefresh();


		int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
		// Sets the header background height to the screen width, which makes the image square.
		topBgImageView.getLayoutParams().height = screenWidth;
		topView = View.inflate(getPageContext(), R.layout.user_include_coach_page_top, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, HHSoftDensityUtils.dip2px(getPageContext(), 48));
		params.gravity = Gravity.TOP;
		containerView().addView(topView, params);

		backImageView = getViewByID(topView, R.id.iv_activity_details_back);
		titleTextView = getViewByID(topView, R.id.tv_activity_title);
		titleTextView.setText(R.string.friend_info);
		opearImageView = getViewByID(topView, R.id.iv_activity_details_share);
		opearImageView.setVisibility(View.VISIBLE);


		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int color = ContextCompat.getColor(getPageContext(), R.color.white);
				// 获取RGB值
				int red = (color & 0xFF0000) >> 16;
				int green = (color & 0x00FF00) >> 8;
				int blue = (color & 0x0000FF);
				// The offset becomes a positive collapse distance in pixels.
				int offset = 0 - verticalOffset;
				// 根据滑动距离设置标题栏背景透明度
				if (offset <= 0) {
					topView.setBackgroundColor(Color.argb(0, red, green, blue));
				} else if (offset <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
					// Alpha rises linearly over the first 96dp of collapse. For example, a
					// collapse of 48dp gives a scale of 0.5, so alpha is 255 × 0.5 = 127.5, which
					// is truncated to 127.
					float scale = (float) offset / (float) HHSoftDensityUtils.dip2px(getPageContext(), 96);
					float alpha = 255 * scale;
					topView.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
				} else {
					topView.setBackgroundColor(Color.argb(255, red, green, blue));
				}
				// Up to 48dp of collapse the first back icon shows and the title is hidden; beyond
				// that the other icon shows and the title appears.
				if (offset <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
					backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
					titleTextView.setVisibility(View.GONE);
				} else {
					backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
					titleTextView.setVisibility(View.VISIBLE);
				}
				// Passes the raw offset so refresh is enabled only at an offset of 0 or more.
				swipeOffsetChanged(verticalOffset);
			}
		});


	}


	private void initListener() {
		// The pager and the tabs keep each other in step: a page change restyles and checks its
		// tab, and checking a tab moves the pager.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setCurrentPosiStatus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//根据被选中的RadioButton的id获取它所在RadioGroup中的索引
				RadioButton rb = group.findViewById(checkedId);
				// The tab index is the button's position among the group's children, so the
				// buttons must be in the same order as the fragments list.
				int index = group.indexOfChild(rb);
				viewPager.setCurrentItem(index);
			}
		});
		chatImageView.setOnClickListener(v -> {
			// The chat title is the remark when one is set, otherwise the nickname.
			TIMUtils.getInstance().startChatActivity(getPageContext(), friendInfo.getUserID(), TextUtils.isEmpty(friendInfo.getRemarks()) ? friendInfo.getNickName() : friendInfo.getRemarks(), false);
		});
		followImageView.setOnClickListener(v -> {
			editUserFollowStatus();
		});
		backImageView.setOnClickListener(v -> finish());
		// This button and the base bar's more button both open the same menu.
		opearImageView.setOnClickListener(v -> showTopMenuWindow());

	}

	/**
	 * The selected tab gets bold 25-size gradient text and is checked; every other tab gets normal
	 * 17-size text with a fixed gray color.
	 */
	private void setCurrentPosiStatus(int currentPosi) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton button = (RadioButton) radioGroup.getChildAt(i);
			if (currentPosi == i) {
				button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				button.setTextSize(25);
				SystemUtils.setTextGradientColor(button, button.getText().toString().trim());
				button.setChecked(true);
			} else {
				button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				button.setTextSize(17);
				SystemUtils.setTextGradientColor(button, button.getText().toString().trim(), Color.parseColor("#323232"));
			}
		}
	}

	/**
	 * 显示顶部菜单
	 */
	private void showTopMenuWindow() {
		// Before the first successful load there is no info to build the menu from, so the tap
		// does nothing.
		if (friendInfo == null) {
			return;
		}
		menuList = new ArrayList<>();
		menuList.add(getString(R.string.complaint));
		// The second entry offers to cancel the blacklist when the state is "2" and to blacklist
		// otherwise; pullBlackOpt sends the operation that matches.
		if ("2".equals(friendInfo.getIsFollow())) {
			menuList.add(getString(R.string.pull_black_cancel));
		} else {
			menuList.add(getString(R.string.pull_black));
		}
		menuWindow = new HHSoftBottomMenuWindow(getPageContext(), menuList, position -> {
			// 选择菜单选项
			menuWindow.dismiss();
			// Position 0 opens the complaint page for this user and position 1 toggles the
			// blacklist.
			if (position == 0) {
				//举报
				Intent intent = new Intent(getPageContext(), FriendComplaintActivity.class);
				intent.putExtra("puserID", friendInfo.getUserID());
				startActivity(intent);
			} else if (position == 1) {
				//拉黑
				pullBlackOpt();
			}
		});
		menuWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
	}
}
