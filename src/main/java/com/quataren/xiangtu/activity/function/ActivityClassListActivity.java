/*
 * Shows a two-tab list of activities: a radio group above a ViewPager that holds two
 * ActivityListFragment pages. The launching Intent's extras drive the screen. "ismysignup" picks
 * the title and the "ismy" argument, while "activityClassID" and "userID" go to both pages.
 * Tapping a radio button moves the pager, and a page change moves the check and the bold typeface
 * back, so the two controls stay in step either way. initViewPager needs the ismysignup field, so
 * onCreate reads it before calling initViewPager.
 */
package com.quataren.xiangtu.activity.function;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 活动列表
 */

public class ActivityClassListActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private RadioGroup activityListRadioGroup;
    private RadioButton continueRadioButton;
    private RadioButton completedRadioButton;
    private ViewPager fragmentListViewPager;
    private List<Fragment> activityFragmentList;
    /**
     * Read from the "ismysignup" extra in onCreate. initViewPager rewrites "1" to "0", so after
     * setup the field no longer holds the value used to pick the title.
     */
    private String ismysignup;//1 为我报名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ismysignup = getIntent().getStringExtra("ismysignup");
        // Value "1" gives the my-registration title, "2" the store list title, and anything else,
        // including a missing extra, the generic activity list title.
        if ("1".equals(ismysignup)) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.my_activity_registration));
        } else if ("2".equals(ismysignup)) {//商家中心活动列表
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_activity_list));
        } else {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.activity_list));
        }
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_list_activity, null);
        activityListRadioGroup = getViewByID(view, R.id.rg_activity_list);
        // The first tab starts checked and bold to match page 0, which initViewPager selects.
        activityListRadioGroup.check(R.id.rb_activity_list_continued);
        continueRadioButton = getViewByID(view, R.id.rb_activity_list_continued);
        continueRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        completedRadioButton = getViewByID(view, R.id.rb_activity_list_completed);
        continueRadioButton.setOnClickListener(this);
        completedRadioButton.setOnClickListener(this);
        fragmentListViewPager = getViewByID(view, R.id.vp_activity_list);
        initViewPager();
        containerView().addView(view);


    }

    private void initViewPager() {

        // An empty or missing userID extra is passed to the pages as "0".
        String userID = TextUtils.isEmpty(getIntent().getStringExtra
                ("userID")) ? "0" : getIntent().getStringExtra("userID");
        activityFragmentList = new ArrayList<>();
        // Builds exactly two pages, with mark "1" for the first (continued) tab and "2" for the
        // second (completed) tab, so each fragment knows which list it shows.
        for (int i = 1; i < 3; i++) {
            ActivityListFragment activityListFragment = new ActivityListFragment();
            Bundle b = new Bundle();
            b.putString("mark", i + "");
            //查看自己报名的活动时，ismy 填入0
            if ("1".equals(ismysignup)) {
                // This rewrites the field itself, so the test is true only on the first pass, yet
                // both pages still get "0" as ismy.
                ismysignup = "0";
            }
            b.putString("ismy", ismysignup);
            b.putString("activityClassID", getIntent().getStringExtra("activityClassID"));
            b.putString("userID", userID);
            activityListFragment.setArguments(b);
            activityFragmentList.add(activityListFragment);
        }

        // The adapter gets the list in tab order, so page 0 is the continued tab and page 1 the
        // completed tab, matching the indices used in onClick.
        CommonPSTAdapter mPagerAdapter = new CommonPSTAdapter(
                getSupportFragmentManager(), getPageContext(), activityFragmentList);
        fragmentListViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 covers both pages, so neither fragment's view is dropped when switching
        // tabs.
        fragmentListViewPager.setOffscreenPageLimit(2);
        fragmentListViewPager.setCurrentItem(0);
        fragmentListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio group in step when the user swipes. Page 0 checks and bolds the
                // continued tab, and any other page does the same for the completed tab.
                if (position == 0) {
                    activityListRadioGroup.clearCheck();
                    activityListRadioGroup.check(R.id.rb_activity_list_continued);
                    continueRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    completedRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    activityListRadioGroup.clearCheck();
                    activityListRadioGroup.check(R.id.rb_activity_list_completed);
                    continueRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    completedRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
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

    @Override
    public void onClick(View v) {
        // A tap only moves the pager. The check and typeface update then come from onPageSelected
        // when the page changes.
        switch (v.getId()) {
            case R.id.rb_activity_list_continued:
                fragmentListViewPager.setCurrentItem(0);
                break;
            case R.id.rb_activity_list_completed:
                fragmentListViewPager.setCurrentItem(1);
                break;
        }

    }

}
