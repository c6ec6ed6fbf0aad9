/*
 * Presents the appointment orders as five tabs: a radio group above a ViewPager of five
 * AppointmentCourseOrderFragment instances. Each fragment gets the mark "0" to "4" matching its
 * page index. Checking a radio button moves the pager to that button's child index. Swiping the
 * pager checks the matching button and bolds only its label. The tabs stay in sync only while the
 * radio buttons are direct children in the same order as the fragments.
 */
package com.quataren.xiangtu.activity.appointment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.appointment.AppointmentCourseOrderFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约课程 -- 订单列表页面
 */
public class AppointmentCourseOrderListActivity extends HHSoftUIBaseActivity  {
    private RadioGroup courseListRadioGroup;
    private ViewPager fragmentListViewPager;
    private List<Fragment> activityFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.my_reservation));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_appointment_course_order_list,
                null);
        courseListRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_appointment_course_order_list);
        // The first tab is checked and bolded before the change listener is attached, so this
        // initial check does not reach the pager, which is assigned only further down.
        courseListRadioGroup.check(R.id.rb_appointment_course_order_list_all);
        ((RadioButton) courseListRadioGroup.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        // Maps the checked button to its position among the group's children and shows the page at
        // that index.
        courseListRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View viewById = group.findViewById(checkedId);
                int indexOfChild = group.indexOfChild(viewById);
                fragmentListViewPager.setCurrentItem(indexOfChild);
            }
        });
        fragmentListViewPager = (ViewPager) getViewByID(view, R.id.vp_appointment_course_order_list);
        initViewPager();
        containerView().addView(view);
    }

    private void initViewPager() {
        activityFragmentList = new ArrayList<>();

        // Builds one fragment per tab, passing the tab index as the string extra "mark", so tab 0
        // gets "0" and tab 4 gets "4".
        for (int i = 0;i < 5;i++) {
            AppointmentCourseOrderFragment fragment = new AppointmentCourseOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark",i+"");
            fragment.setArguments(bundle);
            activityFragmentList.add(fragment);
        }

        fragmentListViewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(),
                getPageContext(), activityFragmentList));
        // The offscreen limit equals the fragment count, so the pager keeps all five fragments
        // alive instead of recreating them while swiping.
        fragmentListViewPager.setOffscreenPageLimit(activityFragmentList.size());
        fragmentListViewPager.setCurrentItem(0);
        fragmentListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking the button fires onCheckedChanged, which calls setCurrentItem with the
                // position already shown.
                courseListRadioGroup.check(courseListRadioGroup.getChildAt(position).getId());
                // Bolds only the selected tab's label and resets the others to the default
                // typeface.
                for (int i = 0; i < courseListRadioGroup.getChildCount(); i++) {
                    if (i==position){
                        ((RadioButton) courseListRadioGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                    }else {
                        ((RadioButton) courseListRadioGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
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
}
