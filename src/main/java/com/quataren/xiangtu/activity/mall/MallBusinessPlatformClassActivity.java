/*
 * Shows a two-level category page for either the platform (type "0") or one business, with
 * first-level classes in a side list and, for the selected class, an advert banner plus a list of
 * second-level classes. onPageLoad fetches the first-level list and selects its first entry.
 * getClassInfo then fetches that class's detail, and setClassInfo binds the banner and the
 * second-level list. Tapping a first-level entry moves the check mark and calls getClassInfo
 * again. firstClassID is the shared state that links the selection to the next detail request.
 */
package com.quataren.xiangtu.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallBusinessClassAdapter;
import com.quataren.xiangtu.adapter.mall.MallBusinessClassSecondAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.ClassInfo;
import com.quataren.xiangtu.model.viewmodel.BusinessClassInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertClickListener;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.customview.HHAtMostListView;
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
 * 描述：商业或者平台的首页分类
 * @see MallBusinessClassAdapter
 * @see MallBusinessClassSecondAdapter
 */
public class MallBusinessPlatformClassActivity extends HHSoftUIBaseLoadActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private MallBusinessClassAdapter adapter;
	private List<ClassInfo> classInfoList;
	/**
	 * Starts at "0" and keeps that value if the first-level list comes back empty or null.
	 */
	private String firstClassID = "0";
	private BannerView bannerView;
	private LinearLayout bannerLinearLayout;
	
	/**
	 * Only chooses the title text; the requests use businessID and never read type.
	 */
	private String type;// 0平台分类，其他为商家分类
	private String businessID;
	
	private HHAtMostListView classInfoListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An absent or empty extra falls back to "0", so by default the page shows the platform
		// title and businessID "0".
		type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? 
				"0" : getIntent().getStringExtra("type");
		businessID = TextUtils.isEmpty(getIntent().getStringExtra("businessID")) ? 
				"0" : getIntent().getStringExtra("businessID");
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().lineViewVisibility(View.GONE);
		if ("0".equals(type)) {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), 
					getString(R.string.mall_platform_class));
		}else {
			SystemUtils.setTextGradientColor(topViewManager().titleTextView(), 
					getString(R.string.mall_business_class));
		}
		initView();
		// The page stays in LOADING until getClassInfo succeeds, so a successful first-level
		// response alone does not reveal the page.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_cusiness_class, null);
		containerView().addView(view);
		bannerLinearLayout = getViewByID(view, R.id.ll_business_class_banner);
		listView = (ListView) getViewByID(view, R.id.lv_business_class);
		bannerView = getViewByID(view, R.id.banner_business_class);
		classInfoListView = getViewByID(view, R.id.lv_business_class_info_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// The first argument "2" is passed to the request unchanged.
		addRequestCallToMap("getFirstGoodsClassList", MallDataManager.getFirstGoodsClassList("2", businessID, 
				(call, response) -> {
					if (100 == response.code) {
						classInfoList = (List<ClassInfo>) response.object;
						// The first class is pre-checked and its ID stored before binding, so the
						// adapter draws it as selected and getClassInfo loads its detail.
						if (classInfoList != null && classInfoList.size() > 0) {
							classInfoList.get(0).setCheck(true);
							firstClassID = classInfoList.get(0).getClassID();
						}
						bindFirstClassList();
						getClassInfo();
					}else if(101 == response.code){
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}
	
	/**
	 * 加载二级分类列表
	 */
	private void getClassInfo() {
		// Uses whatever firstClassID holds when called; a tap sets it just before this runs.
		addRequestCallToMap("getGoodsListByClass", MallDataManager.getGoodsListByClass(firstClassID, businessID,
				(call, response) -> {
					if (100 == response.code) {
						BusinessClassInfo info = (BusinessClassInfo) response.object;
						setClassInfo(info);
						// Only this success path switches the page to SUCCESS, after both the
						// banner and the second-level list are bound.
						loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					}else if(101 == response.code){
						loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					}else {
						loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}
	
	private void setClassInfo (BusinessClassInfo info) {
		bindAdvertBannerData(info.getAdvertList());
		// A new adapter is built on each selection, so the second-level list is fully replaced
		// rather than updated.
		classInfoListView.setAdapter(new MallBusinessClassSecondAdapter(
				getPageContext(), info.getClassList(), businessID));
	}

	/**
	 * 设置一级分类
	 */
	private void bindFirstClassList() {
		adapter = new MallBusinessClassAdapter(getPageContext(), classInfoList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears every check flag and then sets only the tapped one, so exactly one item is
		// marked; tapping the already selected item still starts a new request.
		firstClassID = classInfoList.get(position).getClassID();
		for (int i = 0; i < classInfoList.size(); i++) {
			classInfoList.get(i).setCheck(false);
		}
		classInfoList.get(position).setCheck(true);
		adapter.notifyDataSetChanged();
		getClassInfo();
	}
	
	/**
	 * 设置banner
	 * 
	 */
	private void bindAdvertBannerData(final List<AdvertInfo> imageList) {
		// With no adverts the banner is hidden, and no size or pages are set.
		if (imageList == null || imageList.size() == 0) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		bannerView.setVisibility(View.VISIBLE);
		// The banner width is the screen width minus 120dp converted to pixels, and its height is
		// half that width. For example, if 120dp converts to 360px on a 1080px-wide screen, the
		// banner is 720px wide and 360px high.
		int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
		int paddingWidth = HHSoftDensityUtils.dip2px(getPageContext(), 120);
		int bannerWidth = screenWidth - paddingWidth;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		params.width = bannerWidth;
		params.height = bannerWidth / 2;
		List<AdvertInfo> tempList = imageList;
		if (tempList == null) {
			tempList = new ArrayList<AdvertInfo>();
		}
		if (tempList.size() == 0) {
			AdvertInfo advertInfo = new AdvertInfo();
			advertInfo.setKeyID("-1");
			advertInfo.setBigImg("");
			advertInfo.setLinkUrl("");
			tempList.add(advertInfo);
		}
		bannerView.setIndicatorVisible(true);
		bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
		bannerView.setIndicatorRes(R.drawable.mall_advert_unseleter, R.drawable.mall_advert_seleter);
		bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), tempList));
		bannerView.setPages(tempList, new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new CommonBannerAdvertViewHolder(1);
			}
		});
		// Auto-scrolling starts only with two or more pages; a single advert is left paused.
		if (tempList.size() > 1) {
			bannerView.start();
		} else {
			bannerView.pause();
		}
	}
}
