/*
 * Shows two pages of MallTimeLimitGoodsListFragment in a ViewPager, one for markType "7" and one
 * for "8". A custom top bar holds a back button and a RadioGroup that works as tabs. Swiping
 * checks the matching radio button, and checking a button moves the pager, with child index and
 * page index matched one to one.
 */
package com.quataren.xiangtu.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.mall.MallTimeLimitGoodsListFragment;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MallTimeLimitGoodsListActivity extends HHSoftUIBaseActivity {

	/**
	 * 返回按钮
	 */
	private ImageView backImageView;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the default top bar before initView puts the custom layout in its place.
		topViewManager().topView().removeAllViews();
		initView();
		initValue();
		initListener();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_mall_limit_goods_list, null);
		topViewManager().topView().addView(view);
		backImageView = (ImageView) getViewByID(view, R.id.tv_goods_limit_back);
		radioGroup = (RadioGroup) getViewByID(view, R.id.rg_goods_limit);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_goods_limit);
	}

	private void initValue() {
		fragments = new ArrayList<>();
		// i runs 7 and 8, giving two fragments whose markType argument is "7" and "8" as strings.
		for (int i = 7; i < 9; i++) {
			MallTimeLimitGoodsListFragment fragment = new MallTimeLimitGoodsListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("markType", "" + i);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments);
		viewPager.setAdapter(adapter);
		// A limit of 2 covers both pages, so switching tabs does not rebuild either fragment.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setCurrentItem(0);
	}

	private void initListener() {
		backImageView.setOnClickListener(v -> finish());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Relies on the RadioGroup's children being the radio buttons in page order, so
				// child i stands for page i.
				radioGroup.check(radioGroup.getChildAt(position).getId());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
			// The checked id is turned back into a child index, which is also the page index.
			View radioButton = group.findViewById(checkedId);
			int index = group.indexOfChild(radioButton);
			viewPager.setCurrentItem(index);
		});
	}
}
