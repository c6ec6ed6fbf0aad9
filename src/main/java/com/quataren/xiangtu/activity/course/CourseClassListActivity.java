/*
 * Shows one course category as three swipeable CourseListFragment pages, kept in step with a
 * RadioGroup of three tabs. Each page gets the category ID from the intent and a different mark
 * value. Checking a tab moves the pager to that tab's index among the group's children. Selecting
 * a page, by swipe or through a tab, checks the matching tab and bolds only its label.
 */
package com.quataren.xiangtu.activity.course;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.course.CourseListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂分类列表
 */
public class CourseClassListActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private RadioGroup courseListRadioGroup;

    private RadioButton IntelligentSortRadioButton;

    private RadioButton maxSeeRadioButton;

    private RadioButton lateUpdateRadioButton;

    private ViewPager fragmentListViewPager;

    private List<Fragment> courseFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.course_class));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_course_class, null);
        courseListRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_course_list);
        // The check happens before the listener is attached, so it does not reach the listener
        // while fragmentListViewPager is still null.
        courseListRadioGroup.check(R.id.rb_course_list_smart_sorting);
        courseListRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the tab's position among the group's children as the page index, so the
                // buttons must sit in the layout in page order.
                View childAt = group.findViewById(checkedId);
                fragmentListViewPager.setCurrentItem(group.indexOfChild(childAt));
            }
        });
        IntelligentSortRadioButton = (RadioButton) getViewByID(view, R.id.rb_course_list_smart_sorting);
        IntelligentSortRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        maxSeeRadioButton = (RadioButton) getViewByID(view, R.id.rb_course_list_max_see);
        lateUpdateRadioButton = (RadioButton) getViewByID(view, R.id.rb_course_list_later_update);
        fragmentListViewPager = (ViewPager) getViewByID(view, R.id.vp_course_list);
        initViewPager();
        containerView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        containerView().addView(view);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        courseFragmentList = new ArrayList<>();
        // i runs from 1 to 3 and the mark is i % 3, so pages 0, 1 and 2 receive the marks "1", "2"
        // and "0".
        for (int i = 1; i < 4; i++) {
            CourseListFragment fragment = new CourseListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", "" + i % 3);
            bundle.putString("courseClassID", getIntent().getStringExtra("courseClassID"));
            fragment.setArguments(bundle);
            courseFragmentList.add(fragment);
        }
        fragmentListViewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), courseFragmentList));
        // A limit equal to the page count keeps all three fragments alive while the user swipes.
        fragmentListViewPager.setOffscreenPageLimit(courseFragmentList.size());
        fragmentListViewPager.setCurrentItem(0);
        fragmentListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // After a tab click this id is already checked, and RadioGroup.check on the
                // checked id returns without calling the listener, so the two listeners do not
                // loop.
                if (arg0 == 0) {
                    courseListRadioGroup.check(R.id.rb_course_list_smart_sorting);
                    IntelligentSortRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    maxSeeRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    lateUpdateRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (arg0 == 1) {
                    courseListRadioGroup.check(R.id.rb_course_list_max_see);
                    IntelligentSortRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    maxSeeRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lateUpdateRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (arg0 == 2) {
                    courseListRadioGroup.check(R.id.rb_course_list_later_update);
                    IntelligentSortRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    maxSeeRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    lateUpdateRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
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

    }
}
