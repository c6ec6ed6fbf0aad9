/*
 * Lists the user's course orders across three swipeable pages, all, paid and commented, each a
 * CourseOrderFregment that receives its filter through a "mark" argument. A radio group above the
 * pager mirrors the current page. Picking a button moves the pager to the page at that button's
 * child index. Swiping checks the matching button and makes only its label bold. Both directions
 * assume the group's children are RadioButtons in the same order as the fragments.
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
import com.quataren.xiangtu.fragment.course.CourseOrderFregment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:CourseOrderListActivity</p>
 * <p>Description: 课程订单</p>
 *
 */
public class CourseOrderListActivity extends HHSoftUIBaseActivity {
    /**
     * 单选按钮组
     */
    private RadioGroup courseListRadioGroup;
    /**
     * 全部
     */
    private RadioButton allRadioButton;
    /**
     * 已支付
     */
    private RadioButton completedRadioButton;
    /**
     * 已评价
     */
    private RadioButton commenedRadioButton;
    /**
     * 多页切换
     */
    private ViewPager fragmentListViewPager;
    /**
     * fragment
     */
    private List<Fragment> activityFragmentList;
    private String ismysignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.my_course_order));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        View rootView = View.inflate(getPageContext(), R.layout.activity_list_activity, null);
        // The default check happens before the listener is attached, because the listener uses
        // fragmentListViewPager, which is still null at that point.
        courseListRadioGroup = getViewByID(rootView, R.id.rg_activity_list);
        //默认选中全部
        courseListRadioGroup.check(R.id.rb_activity_list_examineing);
        courseListRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's position among the group's children is used directly as the page
                // index; for example, the third button opens page 2.
                RadioButton radioButton = group.findViewById(checkedId);
                //得到选中按钮的索引值
                int index = group.indexOfChild(radioButton);
                fragmentListViewPager.setCurrentItem(index);
            }
        });
        allRadioButton = getViewByID(rootView, R.id.rb_activity_list_examineing);
        allRadioButton.setVisibility(View.VISIBLE);
        allRadioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        allRadioButton.setText(getString(R.string.circle_all));
        completedRadioButton = getViewByID(rootView, R.id.rb_activity_list_continued);
        completedRadioButton.setText(getString(R.string.course_pay_complent));
        commenedRadioButton = getViewByID(rootView, R.id.rb_activity_list_completed);
        commenedRadioButton.setText(getString(R.string.course_comment_complent));
        fragmentListViewPager = getViewByID(rootView, R.id.vp_activity_list);
        initViewPager();
        containerView().addView(rootView);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        activityFragmentList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            CourseOrderFregment fragment = new CourseOrderFregment();
            // Fragment i gets mark "i", so list order decides which filter each page uses.
            Bundle bundle = new Bundle();
            //0:全部，1:已支付，2:已评价
            bundle.putString("mark", "" + i);
            fragment.setArguments(bundle);
            activityFragmentList.add(fragment);
        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(),
                getPageContext(), activityFragmentList);
        // With three pages, a limit of 3 keeps every fragment alive while switching.
        fragmentListViewPager.setAdapter(adapter);
        //设置缓存页面数量
        fragmentListViewPager.setOffscreenPageLimit(3);
        fragmentListViewPager.setCurrentItem(0);
        fragmentListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Checking the button fires onCheckedChanged, which calls setCurrentItem for the page
            // already shown, so the back-and-forth between the two listeners stops there.
            @Override
            public void onPageSelected(int position) {
                //改变选中单选按钮的状态就会走change方法
                courseListRadioGroup.check(courseListRadioGroup.getChildAt(position).getId());
                // Only the selected page's button is bold; the others are reset to the default
                // typeface.
                for (int i = 0; i < courseListRadioGroup.getChildCount(); i++) {
                    if (i == position) {
                        RadioButton radioButton = (RadioButton) courseListRadioGroup.getChildAt(i);
                        radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        RadioButton radioButton = (RadioButton) courseListRadioGroup.getChildAt(i);
                        radioButton.setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
