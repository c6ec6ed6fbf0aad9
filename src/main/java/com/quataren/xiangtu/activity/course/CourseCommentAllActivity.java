/*
 * Lists course comments on four ViewPager pages, each a CourseCommentFragment whose markType is
 * its page index, "0" to "3". A RadioGroup's first four children act as the tabs. A swipe checks
 * the tab at the same index. Checking a tab moves the pager and bolds only that tab.
 */
package com.quataren.xiangtu.activity.course;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.course.CourseCommentFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有评论(课堂)
 */
public class CourseCommentAllActivity extends HHSoftUIBaseActivity {
    private RadioGroup radioGroup;
    private List<Fragment> fragments;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_all_comment));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_course_comment, null);
        containerView().addView(view);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_course_comment_list);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_course_comment);
        fragments = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CourseCommentFragment courseCommentFragment = new CourseCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markType", i + "");
            courseCommentFragment.setArguments(bundle);
            fragments.add(courseCommentFragment);
        }
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // Four matches the page count, so every comment page stays alive while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        //viewPager设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relies on the group's child at each page index being that page's tab. Checking
                // an id that is already checked does nothing, so the tab listener below does not
                // bounce the pager back.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        //为RadioGroup设置监听事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                int id = group.indexOfChild(radioButton);
                viewPager.setCurrentItem(id);
                // Resets the first four children to the default typeface before bolding the
                // checked one, so only one tab is ever shown in bold.
                for (int j = 0; j < 4; j++) {
                    RadioButton rb = (RadioButton) group.getChildAt(j);
                    rb.setTypeface(Typeface.DEFAULT);
                }
                RadioButton rb = (RadioButton) group.getChildAt(group.indexOfChild(radioButton));
                rb.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });
    }

    /**
     * Returns the live group itself, so a caller can read or change the checked tab, which in turn
     * moves the pager.
     */
    public RadioGroup getTitles() {
        return radioGroup;
    }
}
