/*
 * Five-page introduction shown in a ViewPager with a row of indicator dots, where the enter button
 * appears only on the last page. Tapping it stores IS_WELCOME as "1" through
 * SharedPreferencesUtils, opens MainActivity and finishes this page, so going back from
 * MainActivity does not return here.
 */
package com.quataren.xiangtu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.fragment.WelcomeFragment;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教程显示页
 */
public class WelcomeActivity extends HHSoftUIBaseActivity {
	private ViewPager viewPager;
	private LinearLayout indicatorLinearLayout;
	private int currentIndex, lastX;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the base top bar so the pages fill the screen.
		topViewManager().topView().setVisibility(View.GONE);
		initView();
	}

	private void initView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_welcome, null);
		containerView().addView(contentView);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		viewPager = getViewByID(contentView, R.id.vp_welcome);
		textView = getViewByID(contentView, R.id.tv_welcome);
		indicatorLinearLayout = getViewByID(contentView, R.id.ll_welcome_indicator);
		indicatorLinearLayout.removeAllViews();
		// Builds each page and its dot in the same pass, so dot i belongs to page i; each
		// WelcomeFragment gets its index as "position", and only dot 0 starts selected.
		for (int i = 0; i < 5; i++) {
			WelcomeFragment fragment = new WelcomeFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			fragment.setArguments(bundle);
			fragmentList.add(fragment);
			ImageView iv = new ImageView(getPageContext());
			if (i == 0) {
				iv.setImageResource(R.drawable.welcome_indicator_selecter);
			} else {
				iv.setImageResource(R.drawable.welcome_indicator_normal);
			}
			// Right padding of 6 dp spaces the dots apart.
			iv.setPadding(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 6), 0);
			indicatorLinearLayout.addView(iv);
		}
		viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragmentList));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Index 4 is the fifth and last page, the only one showing the enter button.
				if (4 == position) {
					textView.setVisibility(View.VISIBLE);
				} else {
					textView.setVisibility(View.GONE);
				}

				// Resets every dot, then marks the one at the new position, so exactly one is
				// selected.
				for (int i = 0; i < indicatorLinearLayout.getChildCount(); i++) {
					ImageView childView = (ImageView) indicatorLinearLayout.getChildAt(i);
					childView.setImageResource(R.drawable.welcome_indicator_normal);
				}
				ImageView imageView = (ImageView) indicatorLinearLayout.getChildAt(position);
				imageView.setImageResource(R.drawable.welcome_indicator_selecter);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.IS_WELCOME, "1");
				Intent intent = new Intent(getPageContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

}
