/*
 * Builds a two-page tab screen: a radio group of tabs above a ViewPager that holds a live page and
 * a video page, with a search icon and a floating publish button. Tab checks and page changes keep
 * each other in step, as in the community tab screen. The current page decides what search and
 * publish do: page 0 searches with type "6" and publishes a live stream, but only for a user whose
 * stored type is "3", while page 1 searches with type "7" and opens video recording. initValues
 * must run before initListeners, since it creates the publish button that the listeners use.
 */
package com.quataren.xiangtu.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.live.LivePublishActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.fragment.live.LiveIndexFragment;
import com.quataren.xiangtu.fragment.video.VideoIndexFragment;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoRecordActivity;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页——直播
 *
 */

public class IndexLiveFragment extends HHSoftUIBaseFragment {
	private RadioGroup radioGroup;
	private ViewPager viewPager;

	/**
	 * Created in code in initValues rather than inflated from the layout.
	 */
	private ImageView publishImageView;
	private ImageView searchImageView;
	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		initView();
		initValues();
		initListeners();

	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.index_fragment_live_main, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_circle_index);
		viewPager = (ViewPager) view.findViewById(R.id.vp_circle_index);
		searchImageView = (ImageView) view.findViewById(R.id.iv_live_top_search);
		containerView().addView(view);
		// Colors the outer content view, so the page background shows behind the inflated layout.
		contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.background));
	}

	public void initValues() {
		// The button is added over the container after the inflated layout, so it is drawn on top,
		// anchored bottom right with a 10dp right margin and a 90dp bottom margin.
		publishImageView = new ImageView(getPageContext());
		publishImageView.setImageResource(R.drawable.video_publish);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
				, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutParams.setMargins(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 10)
				, HHSoftDensityUtils.dip2px(getPageContext(), 90));
		containerView().addView(publishImageView, layoutParams);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new LiveIndexFragment());
		fragmentList.add(new VideoIndexFragment());
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter
				(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		// 自动设置viewpager索引
		viewPager.setCurrentItem(0);
		// This call reads publishImageView, so the button must be created above it.
		setCurrentPosiStatus(0);
		//第一个被选中
		radioGroup.check(radioGroup.getChildAt(0).getId());
		// With two pages, a limit of 2 keeps both pages alive, so switching does not rebuild them.
		viewPager.setOffscreenPageLimit(fragmentList.size());
	}

	public void initListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {

				// Checking the tab calls the checked-change listener, which asks the pager for the
				// page it already shows, so the loop stops there.
				radioGroup.check(radioGroup.getChildAt(position).getId());
				setCurrentPosiStatus(position);

			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			public void onPageScrollStateChanged(int position) {
			}
		});
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int index = group.indexOfChild(group.findViewById(checkedId));
						viewPager.setCurrentItem(index);
					}
				});
		searchImageView.setOnClickListener((v) ->{
			Intent intent = new Intent(getPageContext(),SearchActivity.class);
			// The search screen gets type "6" from the live page and "7" from the video page.
			if (viewPager.getCurrentItem() == 0){
				intent.putExtra("type","6");
			}else {
				intent.putExtra("type","7");
			}
			startActivity(intent);
		});

		publishImageView.setOnClickListener((v) ->{
			if (viewPager.getCurrentItem() == 0){
				// The stored user type is read on each click, so a change in shared preferences
				// takes effect without rebuilding this fragment.
				if ("3".equals(SharedPreferencesUtils.getInfo(getPageContext(), SharedPreferencesConstant.USER_TYPE))) {
					startActivity(new Intent(getPageContext(), LivePublishActivity.class));
				} else {
					// Other users get a tip dialog that only closes itself.
					DialogUtils.showTipDialog(getPageContext(), getString(R.string.no_is_coach)
							, (dialog, which) -> dialog.dismiss());
				}
			}else {
				startActivity(new Intent(getPageContext(),TVideoRecordActivity.class));
			}
		});
	}

	/**
	 * 设置选中状态
	 *
	 * @param position 选中位置
	 */
	private void setCurrentPosiStatus(int position) {
		if (0 == position){
			publishImageView.setVisibility(View.VISIBLE);
		}else {
			publishImageView.setVisibility(View.VISIBLE);
		}
		//改变每个选中以及未被选中的view状态
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
			if (position == i) {
				childAt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				childAt.setTextSize(20);
			} else {
				childAt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				childAt.setTextSize(15);
			}
		}

	}
}
