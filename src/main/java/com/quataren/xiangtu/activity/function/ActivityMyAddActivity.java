/*
 * Shows the user's own activities in three tabs. Each tab is an ActivityListFragment in a
 * ViewPager, and a radio group is kept in step with the pages in both directions. Tab i gets the
 * argument mark "3", "1" or "2" for i = 0, 1 or 2, along with ismy "1" and activityClassID "0".
 * The intent extra "mark" picks the tab shown first, using the same values. Activity results are
 * forwarded by hand to the first tab's fragment.
 */
package com.quataren.xiangtu.activity.function;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.function.ActivityListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyAddActivity extends HHSoftUIBaseActivity implements
		View.OnClickListener {
	private RadioGroup activityListRadioGroup;
	private ViewPager fragmentListViewPager;
	private List<Fragment> activityFragmentList;
	private RadioButton examineingRadioButton, continueRadioButton,
			completedRadioButton;
	private String mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.my_release_activity));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().lineViewVisibility(View.GONE);

		@SuppressLint("InflateParams") View view = View.inflate(getPageContext(), R.layout.activity_list_activity, null);
		activityListRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_activity_list);
		// The first tab starts checked and bold, matching the ViewPager's default page 0 before
		// any page-change callback runs.
		activityListRadioGroup
				.check(R.id.rb_activity_list_examineing);
		examineingRadioButton = (RadioButton) getViewByID(view, R.id.rb_activity_list_examineing);
		examineingRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		examineingRadioButton.setVisibility(View.VISIBLE);
		continueRadioButton = (RadioButton) getViewByID(view, R.id.rb_activity_list_continued);
		// Only the middle button's label is replaced here; the other two keep the text from the
		// layout.
		continueRadioButton.setText(R.string.continue_no_began);
		completedRadioButton = (RadioButton) getViewByID(view, R.id.rb_activity_list_completed);
		examineingRadioButton.setOnClickListener(this);
		continueRadioButton.setOnClickListener(this);
		completedRadioButton.setOnClickListener(this);

		fragmentListViewPager = (ViewPager) getViewByID(view, R.id.vp_activity_list);
		initViewPager();
		containerView().addView(view);


	}

	private void initViewPager() {

		activityFragmentList = new ArrayList<>();
		// Builds the three pages in tab order. i = 0 gets mark "3", and i = 1 and 2 get "1" and
		// "2" from the concatenation.
		for (int i = 0; i < 3; i++) {
			ActivityListFragment activityListFragment = new ActivityListFragment();
			Bundle bundle = new Bundle();
			if (i == 0) {
				bundle.putString("mark", "3");
			} else {
				bundle.putString("mark", "" + i);
			}
			bundle.putString("ismy", "1");
			bundle.putString("activityClassID", "0");
			activityListFragment.setArguments(bundle);
			activityFragmentList.add(activityListFragment);
		}
		fragmentListViewPager.setAdapter(new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(),
				activityFragmentList));
		// With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
		// recreate a list.
		fragmentListViewPager.setOffscreenPageLimit(3);
		// The caller must supply this extra, because the branches below call equals on it and a
		// null value would throw.
		mark = getIntent().getStringExtra("mark");

		fragmentListViewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Assumes the radio group's first three children are RadioButtons in page
						// order. The selected page's button is checked and bold, and the others
						// are unchecked and normal.
						for (int i = 0; i < 3; i++) {
							RadioButton radioButton = (RadioButton) activityListRadioGroup
									.getChildAt(i);
							if (i == position) {
								radioButton.setTypeface(Typeface
										.defaultFromStyle(Typeface.BOLD));
								radioButton.setChecked(true);
							} else {

								radioButton.setTypeface(Typeface
										.defaultFromStyle(Typeface.NORMAL));
								radioButton.setChecked(false);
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

		// Maps mark back to a page index, the reverse of the arguments above: "3" goes to 0, "1"
		// to 1, "2" to 2, and any other value falls back to 0.
		if (mark.equals("3")) {

			fragmentListViewPager.setCurrentItem(0);
		} else if (mark.equals("1")) {
			fragmentListViewPager.setCurrentItem(1);
		} else if (mark.equals("2")) {
			fragmentListViewPager.setCurrentItem(2);
		} else {
			fragmentListViewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onClick(View v) {
		// A button tap only moves the pager. The resulting onPageSelected call then restyles all
		// three buttons.
		switch (v.getId()) {
			case R.id.rb_activity_list_examineing:
				fragmentListViewPager.setCurrentItem(0);
				break;
			case R.id.rb_activity_list_continued:
				fragmentListViewPager.setCurrentItem(1);
				break;
			case R.id.rb_activity_list_completed:
				fragmentListViewPager.setCurrentItem(2);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is passed on by hand only to the first tab's fragment (mark "3"); the
		// other tabs do not receive it.
		super.onActivityResult(requestCode, resultCode, data);
		// Stops at the first ActivityListFragment whose arguments carry mark "3".
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ActivityListFragment && fragment.getArguments() != null
					&& "3".equals(fragment.getArguments().getString("mark"))) {
				((ActivityListFragment) fragment)
						.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
}
