/*
 * Builds the online course home screen: a custom top bar with back and search buttons, an advert
 * banner, a row of course class entries and a hot course list, all filled from one home request.
 * onCreate inflates the body, replaces the top bar and then wires listeners, in that order,
 * because initListener uses the views that initTopView looks up. onPageLoad fetches the home data,
 * stores it in indexInfo and calls setData before reporting success. Taps on the search button,
 * back button and class entries all go through onClick, routed by view ID.
 */
package com.quataren.xiangtu.activity.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.adapter.course.CourseListAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.model.viewmodel.CourseIndexInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseOnlineActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	private BannerView bannerView;

	private LinearLayout courseTypeLinearLayout;

	private HHAtMostListView hotListView;

	private TextView searchTextView;

	private ImageView backImageView;

	/**
	 * The home response is kept here for setData and for the hot list click handler, which indexes
	 * its course list by position.
	 */
	private CourseIndexInfo indexInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initTopView();
		initListener();
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view->loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Requests page "1" with 15 rows for the user's city; the other arguments are passed as
		// fixed values. Code 100 fills the screen, any other code shows the no-data view, and a
		// network failure shows the failed view.
		addRequestCallToMap("onlineCoursesHome",OnlineCourseDataManager.onlineCoursesHome("1","15", UserInfoUtils.getCityID(getPageContext()),"0","0","", (call, response) -> {
			if (response.code == 100){
				indexInfo = (CourseIndexInfo) response.object;
				setData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}else{
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	//设置数据
	private void setData() {
		// With no adverts, one placeholder advert (key "-1", empty image and link) is inserted and
		// the banner is hidden. This way setPages and the click listener below still get a
		// one-item list.
		if (indexInfo.getAdvertList().size() == 0){
			AdvertInfo advertInfo = new AdvertInfo();
			advertInfo.setKeyID("-1");
			advertInfo.setBigImg("");
			advertInfo.setLinkUrl("");
			List<AdvertInfo> advertList = new ArrayList<>();
			advertList.add(advertInfo);
			indexInfo.setAdvertList(advertList);
			bannerView.setVisibility(View.GONE);
		}
		// The listener holds the same list given to setPages, so a clicked page position maps to
		// the advert shown.
		CourseInfoBannerClickListener clickListener = new CourseInfoBannerClickListener(getPageContext(), indexInfo.getAdvertList());
		bannerView.setBannerPageClickListener(clickListener);
		bannerView.setPages(indexInfo.getAdvertList(), new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new CommonBannerAdvertViewHolder(1);
			}
		});
		// Auto-scroll runs only with two or more pages; a single advert, including the
		// placeholder, leaves the banner paused.
		if (indexInfo.getAdvertList().size()>1){
			bannerView.start();
		} else
			bannerView.pause();
		for (int i = 0; i< indexInfo.getOnlineCoursesClassList().size(); i++){

			// Each class entry is the screen width less 30dp, divided by 5.5. On a 1080px screen
			// at density 3 that is (1080 - 90) / 5.5 = 180px.
			int width = (int) ((HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px
					(getPageContext(), 30))/5.5);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = View.inflate(getPageContext(), R.layout.item_course_type, null);
			ImageView courseClassPicImageView = (ImageView) getViewByID(view, R.id.iv_course_class_pic);
			TextView courseClassNameTextView = (TextView) getViewByID(view, R.id.tv_course_class_name);

			HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,indexInfo.getOnlineCoursesClassList().get(i).getOnlineCoursesClassImg(),courseClassPicImageView);
			courseClassNameTextView.setText(indexInfo.getOnlineCoursesClassList().get(i).getOnlineCoursesClassName());
			// The class ID is tagged on the entry view so onClick can read it back with getTag and
			// pass it to the class list screen.
			courseClassNameTextView.setTag(indexInfo.getOnlineCoursesClassList().get(i).getOnlineCoursesClassID());
			view.setTag(indexInfo.getOnlineCoursesClassList().get(i).getOnlineCoursesClassID());
			// onClick handles these taps under the ll_course_class case, so the tapped view in the
			// item layout must carry that ID.
			view.setOnClickListener(this);
			courseTypeLinearLayout.addView(view,layoutParams);
		}

		// "0" is the adapter flag for this list; the my-release screen passes "1".
		hotListView.setAdapter(new CourseListAdapter(getPageContext(),indexInfo.getOnlineCoursesList(),"0"));
		hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getPageContext(), CourseDetailsActivity.class);
                intent.putExtra("onlineCoursesID",indexInfo.getOnlineCoursesList().get(position).getOnlineCoursesID());
                startActivity(intent);
            }
        });
	}

	// 初始化视图
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_course_online, null);
		bannerView = (BannerView) getViewByID(view, R.id.br_course_online_banner);
		// initBanner needs bannerView, so it runs right after the lookup.
		initBanner();
		courseTypeLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_course_online_type_list);
		hotListView = (HHAtMostListView) getViewByID(view, R.id.lv_course_online_list);

		containerView().addView(view);
	}

	//初始化图片滚动器
	private void initBanner(){
		// The banner is the screen width less 20dp wide, with 10dp margins on both sides, and half
		// that width tall.
		int bannerWidth = HHSoftScreenUtils.screenWidth(getPageContext())-HHSoftDensityUtils.dip2px(getPageContext(),20);
		// The height is half the width: on a 1080px screen at density 3 the banner is 1020px by
		// 510px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bannerWidth,bannerWidth/2);
		layoutParams.setMargins(HHSoftDensityUtils.dip2px(getPageContext(),10),0,HHSoftDensityUtils.dip2px(getPageContext(),10),0);
		bannerView.setLayoutParams(layoutParams);
		bannerView.setIndicatorVisible(true);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
	}

	// 初始化顶部
	private void initTopView() {

		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.incluce_course_top, null);
		// The custom bar replaces the base top bar's children and is 58dp tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,HHSoftDensityUtils.dip2px(getPageContext(),58));
		topViewManager().topView().addView(view,layoutParams);
		backImageView = (ImageView) getViewByID(view, R.id.iv_course_online_back);
		searchTextView = (TextView) getViewByID(view, R.id.tv_course_top_search);
		// This uses the same width formula as initBanner; the two must stay in step or the overlap
		// below will not match the banner.
		int bannerWidth = HHSoftScreenUtils.screenWidth(getPageContext())-HHSoftDensityUtils.dip2px(getPageContext(),20);
		ViewGroup.LayoutParams params = topViewManager().topView().getLayoutParams();
		// The top view grows to the bar height plus half the banner width, so its background
		// reaches down behind the banner. With 1080px and density 3 that is 510 + 174 = 684px.
		params.height = bannerWidth/2+HHSoftDensityUtils.dip2px(getPageContext(),58);
		topViewManager().topView().setBackgroundResource(R.drawable.activity_shape_top_bg);
		//使下面的界面盖住topview一部分
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) containerView().getLayoutParams();
		// A negative margin equal to the banner height pulls the content up by 510px in the
		// example above. The banner then sits over the lower part of the top background.
		linearLayoutParams.topMargin = -bannerWidth/2;
		// The container height is the screen height less the 58dp bar.
		linearLayoutParams.height = HHSoftScreenUtils.screenHeight(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(),58);
		contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	// 设置监听事件
	private void initListener() {
		searchTextView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// 搜索
			case R.id.tv_course_top_search:
				intent = new Intent(getPageContext(), SearchActivity.class);
				// The search screen is opened with type "3".
				intent.putExtra("type","3");
				startActivity(intent);
				break;
			case R.id.iv_course_online_back:
				finish();
				break;
			case R.id.ll_course_class :
				intent = new Intent(getPageContext(), CourseClassListActivity.class);
				// Reads the class ID that setData tagged on the entry.
				intent.putExtra("courseClassID",v.getTag().toString());
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	class CourseInfoBannerClickListener implements BannerView.BannerPageClickListener{
		private Context context;
		private List<AdvertInfo> list;

		public CourseInfoBannerClickListener(Context context, List<AdvertInfo> list){
			this.list = list;
			this.context = context;
		}

		@Override
		public void onPageClick(View view, int position) {
			// The position indexes the advert list passed in, and that advert is handed to
			// CommonUtils.advertJump.
			CommonUtils.advertJump(context,list.get(position));
		}
	}
}
