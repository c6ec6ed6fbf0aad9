/*
 * Shows videos in swipeable tabs, one tab per video type. onCreate reads the type ID to open,
 * builds the page and sets the loading state, which leads to onPageLoad. onPageLoad fetches the
 * type list from the server, and on success setValueByModel puts four fixed tabs ahead of the
 * server types. setValueByModel then builds one fragment per tab, selects the requested tab and
 * styles the tab text. initView must run before setValueByModel, because it assigns viewPager and
 * tabLayout.
 */
package com.quataren.xiangtu.activity.video;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTLimitAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 描 述：视频列表页面
 */
public class VideoListHomeActivity extends HHSoftUIBaseLoadActivity {
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private List<VideoTypeInfo> videoTypeInfoList;
	/**
	 * 类型id
	 */
	private String keyID = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty extra falls back to "0", the ID of the fixed "All" tab.
		keyID = getIntent().getStringExtra("keyID");
		if(TextUtils.isEmpty(keyID)){
			keyID = "0";
		}
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
				getString(R.string.index_video_list_title));
		topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		topViewManager().lineView().setVisibility(View.GONE);
		initView();
        // In the no-data state, a tap on the load view switches back to loading and so requests
        // the types again.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, (v) ->
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Code 100 builds the tabs, 101 shows the empty state, and any other code or a network
		// error shows the failed state.
		addRequestCallToMap("videoTypeList",VideoDataManager.videoTypeList((call, response) ->{
			if (100 == response.code) {
				setValueByModel((List<VideoTypeInfo>) response.object);
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * 根据类型数据设置标签和页面
	 */
	private void setValueByModel(List<VideoTypeInfo> result) {
		// The list is created on the first call only, and later calls append to the same list.
		if(videoTypeInfoList == null){
			videoTypeInfoList = new ArrayList<>();
		}
		//设置推荐、关注、同城和全部数据
		VideoTypeInfo model1 = new VideoTypeInfo();
		model1.setVideoTypeID("-3");
		model1.setVideoTypeName(getString(R.string.index_type_title_recommend));
		videoTypeInfoList.add(model1);
		VideoTypeInfo model2 = new VideoTypeInfo();
		model2.setVideoTypeID("-2");
		model2.setVideoTypeName(getString(R.string.index_type_title_attention));
		videoTypeInfoList.add(model2);
		VideoTypeInfo model3 = new VideoTypeInfo();
		model3.setVideoTypeID("-1");
		model3.setVideoTypeName(getString(R.string.index_type_title_same_city));
		videoTypeInfoList.add(model3);
		VideoTypeInfo model4 = new VideoTypeInfo();
		model4.setVideoTypeID("0");
		model4.setVideoTypeName(getString(R.string.all));
		videoTypeInfoList.add(model4);


		// With no server types, only the four fixed tabs are shown.
		if(result != null && result.size() > 0){
			videoTypeInfoList.addAll(result);
		}
		int size = videoTypeInfoList.size();
		String[] mTitles = new String[size];
		List<Fragment> fragmentList = new ArrayList<>();
		//当前位置
		int currentPosition = 0;
		// The last entry whose ID equals keyID gives the starting tab, and if none matches the
		// first tab is used. For example, keyID "0" matches the "All" entry at index 3, and "-2"
		// matches index 1.
		for(int i = 0;i < videoTypeInfoList.size();i++){
			if(keyID.equals(videoTypeInfoList.get(i).getVideoTypeID())){
				currentPosition = i;
			}
			mTitles[i] = videoTypeInfoList.get(i).getVideoTypeName();
			//前三个固定栏目按位置区分，其余栏目按类型id加载
			if(i < 3){
				// Indices 0 to 2 get ("0","0"), ("0","1") and ("0","2"). Index 3, the "All" entry,
				// takes the else branch as ("0","3"), and server types take (their ID, "3").
				fragmentList.add(TCVideoListFragment.newInstance("0",""+i));
			}else{
				fragmentList.add(TCVideoListFragment.newInstance(videoTypeInfoList.get(i).getVideoTypeID(),"3"));
			}
		}
		// The adapter gets the fragments and titles in the same order, so each title lines up with
		// its page.
		viewPager.setAdapter(new CommonPSTLimitAdapter(getSupportFragmentManager(), fragmentList, mTitles));

		//设置缓存页面数量
		viewPager.setOffscreenPageLimit(1);
		//设置当前位置
		viewPager.setCurrentItem(currentPosition);
		// Runs after setAdapter, so one tab is made for each page and getTabAt(i) below is valid
		// for every i below size.
		tabLayout.setupWithViewPager(viewPager);

		//为每个标签设置自定义视图
		for(int i = 0;i < size;i++){
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(R.layout.tab_text);
			TextView mTextView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);
			mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_rb_db_white);
			// The listener is added only after this loop, so the starting tab is styled here by
			// hand.
			if(i == currentPosition){
				mTextView.setTextAppearance(getPageContext(), R.style.TabLayoutTextSelected);
				mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_rb_db_black);
			}
			mTextView.setText(mTitles[i]);
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Makes sure a custom view exists before its text view is looked up.
				if(tab.getCustomView() == null){
					tab.setCustomView(R.layout.tab_text);
				}
				TextView mTextView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);
				mTextView.setTextAppearance(getPageContext(), R.style.TabLayoutTextSelected);
				mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_rb_db_black);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if(tab.getCustomView() == null){
					tab.setCustomView(R.layout.tab_text);
				}
				TextView mTextView = (TextView)tab.getCustomView().findViewById(R.id.tab_text);

				mTextView.setTextAppearance(getPageContext(), R.style.TabLayoutTextUnSelected);
				mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_rb_db_white);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The inflated layout holds both the pager and the tab bar and is added to the base
		// activity's container.
		View view = View.inflate(getPageContext(), R.layout.video_activity_list_index, null);
		viewPager = (ViewPager)getViewByID(view,R.id.vp_video_list_index);
		tabLayout = (TabLayout)getViewByID(view,R.id.tab_layout);
		containerView().addView(view);
	}
}
