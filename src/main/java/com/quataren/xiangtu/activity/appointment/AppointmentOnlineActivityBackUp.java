/*
 * Builds an appointment landing screen: a custom top bar with back and search, an advert banner, a
 * horizontal list of course categories and a three-page course list driven by a radio-button tab
 * row. onCreate builds the views first and then switches the load view to LOADING; onPageLoad
 * requests the data, and a code-100 response is stored in onlineInfo and handed to setData, which
 * fills the banner and the category list. The tab row and the ViewPager keep each other in step
 * through two listeners. An AppBarLayout offset listener tells the JudgeNestedScrollView whether
 * the tab row has reached its pinned position.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.user.JudgeNestedScrollView;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseTypeAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.fragment.appointment.AppointmentCourseListFragmentBackUp;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.viewmodel.AppointmentOnlineInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentOnlineActivityBackUp extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
		AppointmentCourseTypeAdapter.OnItemOnlick
{

	private AppBarLayout appBarLayout;

	private JudgeNestedScrollView judgeNestedScrollView;

	private LinearLayout fragLinearLayout;

	//返回
	private ImageView backImageView;
	//搜索
	private TextView searchTextView;

	//轮播图
	private BannerView bannerView;
	//预约课程分类列表
	private RecyclerView courseTypeRecyclerView;

	private RadioGroup courseRadioGroup;

	private ViewPager viewPager;
	private List<Fragment> appointmentFragmentList;

	private ScrollView scrollView;

	private LinearLayout scrollLinearLayout;

	/**
	 * Holds the latest successful response; setData and itemOnlick both read from it, so it stays
	 * null until the first code-100 response arrives.
	 */
	private AppointmentOnlineInfo onlineInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initTopView must run before initListener, because that is where backImageView and
		// searchTextView are found.
		initTopView();
		initView();
		initListener();
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView()
	{
		View view = View.inflate(getPageContext(), R.layout.activity_appointment_online, null);

		judgeNestedScrollView = (JudgeNestedScrollView) getViewByID(view, R.id.jscroll_appointment_course);
		appBarLayout = (AppBarLayout) getViewByID(view, R.id.appbar_appointment_course);
		//轮播图
		bannerView = (BannerView) getViewByID(view, R.id.br_appointment_online_banner);
		initBanner();

		courseTypeRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_appointment_online_class);
		LinearLayoutManager manager = new LinearLayoutManager(AppointmentOnlineActivityBackUp.this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		courseTypeRecyclerView.setLayoutManager(manager);

		courseRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_apponitment_online);
		// The first tab is checked before the change listener is attached, so no callback fires
		// here; viewPager is not assigned until a few lines below.
		courseRadioGroup.check(courseRadioGroup.getChildAt(0).getId());
		courseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i)
			{
				// Maps the checked id to its child index, so every child of the group must sit in
				// the same order as the pages.
				viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(i)));
			}
		});

		viewPager = (ViewPager) getViewByID(view, R.id.vp_appointment_course);

		initViewPager();

		containerView().addView(view);

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
		{
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i)
			{
				int[] locations = new int[2];
				courseRadioGroup.getLocationOnScreen(locations);
				int y = locations[1];
				// 分类栏吸顶时允许内部列表滚动
				if (HHSoftScreenUtils.statusBarHeight(getPageContext()) + HHSoftDensityUtils.dip2px(getPageContext(), 68) == y ||
						HHSoftScreenUtils.statusBarHeight(getPageContext()) + HHSoftDensityUtils.dip2px(getPageContext(), 68) == y - 1)
				{
					judgeNestedScrollView.setEnd(true);
				}
				else
				{
					judgeNestedScrollView.setEnd(false);
				}
			}
		});
	}

	private void initViewPager()
	{
		appointmentFragmentList = new ArrayList<>();
		// Page i gets courseClass i + 1 ("1", "2", "3"), so the three pages line up with the first
		// three tabs.
		for (int i = 0; i < 3; i++)
		{
			AppointmentCourseListFragmentBackUp fragment = new AppointmentCourseListFragmentBackUp();
			Bundle bundle = new Bundle();
			if (i == 0)
			{
				bundle.putString("courseClass", "1");
			}
			else if (i == 1)
			{
				bundle.putString("courseClass", "2");
			}
			else
			{
				bundle.putString("courseClass", "3");
			}
			fragment.setArguments(bundle);
			appointmentFragmentList.add(fragment);
		}

		viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), appointmentFragmentList));
		// The limit equals the page count, which keeps all three fragments alive while the user
		// swipes.
		viewPager.setOffscreenPageLimit(appointmentFragmentList.size());
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int i, float v, int i1)
			{

			}

			@Override
			public void onPageSelected(int i)
			{
				// Checks the matching tab and makes only that one bold. The cast means every child
				// must be a RadioButton.
				for (int o = 0; o < courseRadioGroup.getChildCount(); o++)
				{
					if (i == o)
					{
						courseRadioGroup.check(courseRadioGroup.getChildAt(o).getId());
						((RadioButton) courseRadioGroup.getChildAt(o)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					}
					else
					{
						((RadioButton) courseRadioGroup.getChildAt(o)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i)
			{

			}
		});
	}

	private void initBanner()
	{
		// The banner is the screen width minus 10dp on each side, at a 2:1 ratio. For example, a
		// 1080px screen at density 3 gives a width of 1020 and a height of 510, with 30px margins.
		int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
		AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(width, width / 2);
		layoutParams.setMargins(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
		bannerView.setLayoutParams(layoutParams);
		bannerView.setIndicatorVisible(true);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
	}

	/**
	 * description:初始化头部标题
	 */
	private void initTopView()
	{
		topViewManager().topView().removeAllViews();
		View topView = View.inflate(getPageContext(), R.layout.incluce_course_top, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 58));
		topViewManager().topView().addView(topView, layoutParams);

		backImageView = (ImageView) getViewByID(topView, R.id.iv_course_online_back);
		searchTextView = (TextView) getViewByID(topView, R.id.tv_course_top_search);

		// Uses the same width as initBanner, so the top area is the 58dp bar plus the banner
		// height.
		int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
		ViewGroup.LayoutParams lp = topViewManager().topView().getLayoutParams();
		lp.height = HHSoftDensityUtils.dip2px(getPageContext(), 58) + width / 2;
		topViewManager().topView().setBackgroundResource(R.drawable.activity_shape_top_bg);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) containerView().getLayoutParams();
		// The negative top margin pulls the content up by half the banner width, so the banner
		// overlaps the top background drawable. With the numbers above, the top view is 174 + 510
		// = 684px tall and the container moves up 510px.
		params.topMargin = -width / 2;
		// The container height is set to the full screen height minus the 58dp bar.
		params.height = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 58);
		contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	private void initListener()
	{
		searchTextView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_course_online_back:
				finish();
				break;
			case R.id.tv_course_top_search:
				Intent intent = new Intent(getPageContext(), SearchActivity.class);
				// The extra value is passed unchanged to SearchActivity.
				intent.putExtra("type", "4");
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onPageLoad()
	{
		addRequestCallToMap("appointmentCourseList",
				AppointmentCourseDataManager.appointmentCourseList("1", "15", "0", "0", UserInfoUtils.getCityID(getPageContext()), "", (call, response) ->
				{
					// Only code 100 is treated as success; any other code shows the no-data state.
					// On a network error the error callback shows the no-data state as well.
					if (response.code == 100)
					{
						onlineInfo = (AppointmentOnlineInfo) response.object;
						setData();
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					}
					else
					{
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}
				}, (call, error) ->
				{
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				}));
	}

	private void setData()
	{
		// With no adverts, a single placeholder with keyID "-1" and empty image and link is
		// inserted and the banner is hidden. This means the code below always gets a list with at
		// least one entry.
		if (onlineInfo.getAdvertList().size() == 0)
		{
			AdvertInfo advertInfo = new AdvertInfo();
			advertInfo.setKeyID("-1");
			advertInfo.setBigImg("");
			advertInfo.setLinkUrl("");
			List<AdvertInfo> list = new ArrayList<>();
			list.add(advertInfo);
			onlineInfo.setAdvertList(list);
			bannerView.setVisibility(View.GONE);
		}
		// The click listener and setPages receive the same list object, so a click position
		// indexes the pages that are shown.
		bannerView.setBannerPageClickListener(new AppointmentCourseInfoBannerClickListener(getPageContext(), onlineInfo.getAdvertList()));
		bannerView.setPages(onlineInfo.getAdvertList(), new BannerHolderCreator()
		{
			@Override
			public BannerViewHolder createViewHolder()
			{
				return new CommonBannerAdvertViewHolder();
			}
		});
		// Auto-scrolling starts only when there are at least two pages. With one real advert, or
		// with the placeholder, the banner is paused.
		if (onlineInfo.getAdvertList().size() > 1)
		{
			bannerView.start();
		}
		else
		{
			bannerView.pause();
		}
		AppointmentCourseTypeAdapter adapter = new AppointmentCourseTypeAdapter(getPageContext(),
				onlineInfo.getAppointmentCourseClassList(), this);
		courseTypeRecyclerView.setAdapter(adapter);
	}

	@Override
	public void itemOnlick(int position)
	{
		Intent intent = new Intent(getPageContext(), AppointmentCourseListActivity.class);
		intent.putExtra("appointmentCourseClassID", onlineInfo.getAppointmentCourseClassList().get(position).getAppointmentCourseClassID());
		startActivity(intent);
	}

	/**
	 * Routes a tapped banner page to CommonUtils.advertJump with the AdvertInfo at that position.
	 */
	class AppointmentCourseInfoBannerClickListener implements BannerView.BannerPageClickListener
	{
		private List<AdvertInfo> list;

		private Context context;

		public AppointmentCourseInfoBannerClickListener(Context context, List<AdvertInfo> list)
		{
			this.list = list;
			this.context = context;
		}

		@Override
		public void onPageClick(View view, int position)
		{
			CommonUtils.advertJump(context, list.get(position));
		}
	}

	/**
	 * 移除自身
	 */
	public static void removeOneself(View v)
	{
		// A null view, or a view with no parent, is left as it is. Otherwise the view is detached
		// from its parent group.
		if (v != null)
		{
			ViewGroup vg = (ViewGroup) v.getParent();
			if (vg != null && vg instanceof ViewGroup)
			{
				vg.removeView(v);
			}
		}
	}


	/**
	 * Returns the pager assigned in initView. It is null if called before onCreate has run.
	 */
	public ViewPager getViewPager()
	{
		return viewPager;
	}

	/**
	 * Returns the scroll view whose setEnd flag the AppBarLayout offset listener updates.
	 */
	public JudgeNestedScrollView getJudgeNestedScrollView()
	{
		return judgeNestedScrollView;
	}
}
