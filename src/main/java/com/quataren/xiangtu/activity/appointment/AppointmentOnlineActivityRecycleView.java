/*
 * Builds a screen of online appointment courses: an advert banner, a horizontal list of course
 * classes and a three-page pager of course fragments. onCreate sets up the header and content
 * views, wires the clicks and sets the load state to LOADING. onPageLoad requests the course list.
 * A response with code 100 is stored in onlineInfo, and setData then fills the banner and the
 * class list. A radio group and the pager keep each other on the same page, and the header and
 * container sizes are worked out so the content overlaps the header background by one banner
 * height.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.adapter.appointment.AppointmentCourseTypeAdapter;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.fragment.appointment.AppointmentCourseRecycViewFragment;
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

/**
 * 预约在线课程
 */
public class AppointmentOnlineActivityRecycleView extends HHSoftUIBaseLoadActivity implements View.OnClickListener, AppointmentCourseTypeAdapter.OnItemOnlick{

	private AppBarLayout appBarLayout;
	private BannerView bannerView;
	private RecyclerView courseTypeRecyclerView;
	private RadioGroup courseRadioGroup;
	private ViewPager viewPager;
	private ImageView backImageView;
	private TextView searchTextView;

	/**
	 * Holds the three course fragments in page order, so index i matches the i-th radio button.
	 */
	private List<Fragment> appointmentFragmentList;
	/**
	 * Null until a response with code 100 arrives, so it is only read from setData and from
	 * callbacks set up there.
	 */
	private AppointmentOnlineInfo onlineInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTopView must run before initListener, because it assigns backImageView and
		// searchTextView, which initListener uses.
		initTopView();
		initView();
		initListener();
		// 设置重新加载
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		// 初始化数据
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_appointment_onilne2, null);
		appBarLayout = getViewByID(view, R.id.appbar_appointment_course);
		bannerView = getViewByID(view, R.id.br_appointment_online_banner);
		// 处理banner
		initBanner();
		courseTypeRecyclerView = getViewByID(view, R.id.rv_appointment_online_class);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		courseTypeRecyclerView.setLayoutManager(layoutManager);
		
		courseRadioGroup = getViewByID(view, R.id.rg_apponitment_online);
		// The first button is checked before the listener is attached, so no onCheckedChanged
		// fires here while viewPager is still null.
		courseRadioGroup.check(courseRadioGroup.getChildAt(0).getId());
		courseRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Maps the checked id to its child index, which assumes the buttons are direct
				// children in the same order as the pages.
				viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		viewPager = getViewByID(view, R.id.vp_appointment_course);
		initViewPager();
		containerView().addView(view);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			}
		});
	}
	
	private void initViewPager() {
		appointmentFragmentList = new ArrayList<>();
		// Each page gets courseClass equal to its index plus one; for example, i = 1 gives "2".
		for(int i=0;i<3;i++) {
			AppointmentCourseRecycViewFragment recycViewFragment = new AppointmentCourseRecycViewFragment();
			Bundle bundle =new Bundle();
			if (i==0) {
				bundle.putString("courseClass", "1");
			}
			else if (i==1) {
				bundle.putString("courseClass", "2");
			}
			else {
				bundle.putString("courseClass", "3");
			}
			recycViewFragment.setArguments(bundle);
			appointmentFragmentList.add(recycViewFragment);
		}
		// 设置viewPager的适配器，并保留全部页面
		viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(),
				getPageContext(),appointmentFragmentList));
		viewPager.setOffscreenPageLimit(appointmentFragmentList.size());
		// 设置当前页
		viewPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so the bold styling is applied only after the first
		// page change and the initial look comes from the layout.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < courseRadioGroup.getChildCount(); i++) {
					if (position==i) {
						// Checking the button fires onCheckedChanged, which asks the pager for the
						// page it already shows.
						courseRadioGroup.check(courseRadioGroup.getChildAt(i).getId());
						((RadioButton)courseRadioGroup.getChildAt(i)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					}
					else {
						((RadioButton)courseRadioGroup.getChildAt(i)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	private void initBanner() {
		// The banner is this width and half as tall, with 10dp side margins; for example, a 1080px
		// screen at density 3 gives 1080 - 60 = 1020px wide and 510px tall.
		int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
		// 设置banner view的高度
		AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(width, width / 2);
		layoutParams.setMargins(HHSoftDensityUtils.dip2px(getPageContext(), 10), 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
		bannerView.setLayoutParams(layoutParams);
		// 显示点切换
		bannerView.setIndicatorVisible(true);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
	}

	private void initTopView() {
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.incluce_course_top, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 58));
		topViewManager().topView().addView(view, layoutParams);
		backImageView = getViewByID(view, R.id.iv_course_online_back);
		searchTextView = getViewByID(view, R.id.tv_course_top_search);
		// Same banner width as in initBanner, so the header and container sizes match the banner
		// height of width / 2.
		int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 20);
		// top view 初始化布局
		ViewGroup.LayoutParams topLayoutParams = topViewManager().topView().getLayoutParams();
		// The header is the 58dp bar plus one banner height; in the 1080px example that is 174 +
		// 510 = 684px.
		topLayoutParams.height = (width / 2) + HHSoftDensityUtils.dip2px(getPageContext(), 58);
		topViewManager().topView().setBackgroundResource(R.drawable.activity_shape_top_bg);
		// 设置主view的布局
		LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) containerView().getLayoutParams();
		// The negative top margin pulls the content up by one banner height, so the banner sits
		// over the lower part of the header background.
		containerLayoutParams.topMargin = -(width / 2);
		// The container is the screen height minus the 58dp bar, so it does not depend on the
		// header height.
		containerLayoutParams.height = HHSoftScreenUtils.screenHeight(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 58);
		contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	private void initListener() {
		searchTextView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_course_online_back:
			finish();
			break;
		case R.id.tv_course_top_search:
			Intent searchIntent = new Intent(getPageContext(),SearchActivity.class);
			// SearchActivity receives the type extra "4" as a string.
			searchIntent.putExtra("type", "4");
			startActivity(searchIntent);			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPageLoad() {
		// Only a response code of 100 counts as success; any other code shows the no-data view. A
		// request failure also shows the no-data view, from which the user can retry.
		addRequestCallToMap("appointmentCourseList", AppointmentCourseDataManager.appointmentCourseList(
				"1","15", "0","0", UserInfoUtils.getCityID(getPageContext()), "",
				(call, response) -> {
				if (response.code == 100) {
					onlineInfo = (AppointmentOnlineInfo) response.object;
					setData();
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				} else {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				}
		}, (call, t) -> {
			loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
		}));	
	}

	private void setData() {
		// An empty advert list is replaced by one placeholder with key "-1" and the banner is
		// hidden, so setPages and the click listener still get a one-item list.
		if(onlineInfo.getAdvertList().size() == 0) {
			AdvertInfo advertInfo = new AdvertInfo();
			advertInfo.setKeyID("-1");
			advertInfo.setBigImg("");
			advertInfo.setLinkUrl("");
			List<AdvertInfo> list = new ArrayList<>();
			list.add(advertInfo);
			onlineInfo.setAdvertList(list);
			bannerView.setVisibility(View.GONE);
		}
		// The listener holds the same list that is passed to setPages, so a clicked position
		// indexes the advert shown on that page.
		bannerView.setBannerPageClickListener(
				new AppointmentCourseInfoBannerClickListener(getPageContext(),onlineInfo.getAdvertList()));
		bannerView.setPages(onlineInfo.getAdvertList(), new BannerHolderCreator() {

			@Override
			public BannerViewHolder createViewHolder() {
				return new CommonBannerAdvertViewHolder();
			}
		});
		// Auto-scrolling is used only with two or more adverts; a single advert or the placeholder
		// leaves the banner paused.
		if (onlineInfo.getAdvertList().size()>1) {
			bannerView.start();
		}
		else {
			bannerView.pause();
		}
		// This activity is passed as the item callback, so itemOnlick gets positions in the class
		// list stored in onlineInfo.
		AppointmentCourseTypeAdapter adapter = new AppointmentCourseTypeAdapter(getPageContext(),
				onlineInfo.getAppointmentCourseClassList(), this);
		courseTypeRecyclerView.setAdapter(adapter);
	}
	
	@Override
	public void itemOnlick(int position) {
		Intent intent = new Intent(getPageContext(),AppointmentCourseListActivity.class);
		// Safe to read onlineInfo here because the adapter that calls this method is only created
		// in setData, after onlineInfo was assigned.
		intent.putExtra("appointmentCourseClassID", onlineInfo.getAppointmentCourseClassList().get(position).getAppointmentCourseClassID());
		startActivity(intent);			
	}
	
	/**
	 * An inner, non-static class; each instance keeps the context and advert list it was built
	 * with, not later changes to onlineInfo.
	 */
	class AppointmentCourseInfoBannerClickListener implements BannerView.BannerPageClickListener {

		private List<AdvertInfo> list;
		private Context context;

		public AppointmentCourseInfoBannerClickListener(Context context,List<AdvertInfo> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public void onPageClick(View view, int position) {
			// Passes the advert at the clicked position to CommonUtils.advertJump, which is the
			// placeholder entry when the list was empty.
			CommonUtils.advertJump(context, list.get(position));
		}
	}
	
	/**
	 * Returns the pager assigned in initView; it stays null until onCreate has run.
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}
}
