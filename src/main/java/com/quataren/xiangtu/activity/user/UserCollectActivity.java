/*
 * Tabbed screen of the user's collected items: a row of radio buttons in a horizontal scroll strip
 * is paired with a ViewPager of six collection fragments. A tab's child index in the RadioGroup
 * equals its page index, and two listeners keep them in step: tapping a tab moves the pager, and a
 * page change checks the tab and scrolls the strip to centre it. The first tab is checked and
 * bolded at start to match page 0.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserViewPagerFragmentAdapter;
import com.quataren.xiangtu.fragment.appointment.AppointmentCourseCollectFragment;
import com.quataren.xiangtu.fragment.course.CourseCollectFragment;
import com.quataren.xiangtu.fragment.mall.MallBusinessCollectFragment;
import com.quataren.xiangtu.fragment.mall.MallGoodsCollectFragment;
import com.quataren.xiangtu.fragment.store.StoreUserCollectListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的收藏<br>
 *
 */

public class UserCollectActivity extends HHSoftUIBaseActivity {

    private RadioGroup topRadioGroup;
    private ViewPager viewPager;
    private HorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.my_collect));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_collect, null);
        topRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_user_collect_top);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_user_collect_view_page);
        scrollView = (HorizontalScrollView) getViewByID(view, R.id.hsv_user_collect_scroll_view);
        ((RadioButton) topRadioGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) topRadioGroup.getChildAt(0)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The order of this list must match the order of the radio buttons in the layout, since
        // both listeners convert between them by child index only.
        List<Fragment> fragments = new ArrayList<>();
        MallGoodsCollectFragment mallGoodsCollectFragment = new MallGoodsCollectFragment();
        fragments.add(mallGoodsCollectFragment);
        CourseCollectFragment courseCollectFragment = new CourseCollectFragment();
        fragments.add(courseCollectFragment);
        AppointmentCourseCollectFragment appointmentCourseCollectFragment = new AppointmentCourseCollectFragment();
        fragments.add(appointmentCourseCollectFragment);
        fragments.add(TCVideoListFragment.newInstance("0","7"));
        StoreUserCollectListFragment storeUserCollectListFragment = new StoreUserCollectListFragment();
        fragments.add(storeUserCollectListFragment);
        MallBusinessCollectFragment mallBusinessCollectFragment=new MallBusinessCollectFragment();
        fragments.add(mallBusinessCollectFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches
        // RESUMED; the others stay STARTED.
        UserViewPagerFragmentAdapter pagerFragmentAdapter = new UserViewPagerFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(pagerFragmentAdapter);
        containerView().addView(view);
    }

    private void initListener() {
        topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked view ID into its child position, which doubles as the page
                // index; every child is cast to RadioButton, so the group must hold only radio
                // buttons.
                int checkId = topRadioGroup.indexOfChild(topRadioGroup.findViewById(checkedId));
                viewPager.setCurrentItem(checkId);
                ((RadioButton) topRadioGroup.getChildAt(checkId)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Every other tab is set back to normal weight, so only the checked tab stays
                // bold.
                for (int i = 0; i < topRadioGroup.getChildCount(); i++) {
                    if (i != checkId) {
                        ((RadioButton) topRadioGroup.getChildAt(i)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        });
        // A tap that changes the page also ends up here through the pager, so both taps and swipes
        // run select and centre the tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button fires the check listener above, which sets the page already
                // shown and redoes the bold styling.
                RadioButton radioButton = (RadioButton) topRadioGroup.getChildAt(position);
                radioButton.setChecked(true);
                select(radioButton);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Scrolls the strip so the tab's centre lines up with the screen centre, using the screen
     * width as the strip's visible width.
     */
    private void select(RadioButton checkedView) {
        int scrollX = checkedView.getWidth();
        int scrollLeft = checkedView.getLeft();
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // Example: tab left 600, width 200, screen 1080 gives 600 + 100 - 540 = 160. Tabs near the
        // start give a negative value, which the scroll view clamps to its start.
        int dx = scrollLeft + scrollX / 2 - screenWidth / 2;
        scrollView.smoothScrollTo(dx, 0);
    }

}
