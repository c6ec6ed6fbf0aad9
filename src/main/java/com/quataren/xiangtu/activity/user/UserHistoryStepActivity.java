/*
 * Shows step history as four fragments in a pager: day, week, month and total. A radio group stays
 * in step with the pager in both directions. Checking a button moves the pager to that button's
 * index, and a page change checks the button at the same index. onCreate first restyles the top
 * bar to black with a white back arrow. initListener must run after initView, because it uses the
 * fields that initView sets.
 */
package com.quataren.xiangtu.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserViewPagerFragmentAdapter;
import com.quataren.xiangtu.fragment.user.UserStepDayFragment;
import com.quataren.xiangtu.fragment.user.UserStepMonthFragment;
import com.quataren.xiangtu.fragment.user.UserStepTotalFragment;
import com.quataren.xiangtu.fragment.user.UserStepWeekFragment;
import com.zenvirix.customview.NoScrollViewPager;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserHistoryStepActivity extends HHSoftUIBaseActivity {

    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.black));
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().backTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(),8),0,0,0);
        initView();
        initListener();
    }

    private void initView() {
        // Inflated with no parent and added to containerView only after the pager and buttons are
        // set up.
        View view = View.inflate(getPageContext(), R.layout.user_activity_history_step, null);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_user_history_step);
        viewPager = (NoScrollViewPager) getViewByID(view, R.id.vp_user_history_step);

        // This order must match the order of the radio buttons in the layout, since the child
        // index is used both ways.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new UserStepDayFragment());
        fragmentList.add(new UserStepWeekFragment());
        fragmentList.add(new UserStepMonthFragment());
        fragmentList.add(new UserStepTotalFragment());

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the others stay merely started.
        UserViewPagerFragmentAdapter adapter = new UserViewPagerFragmentAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        viewPager.setAdapter(adapter);

        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // The button is checked before any listener exists, so this initial selection fires no
        // callback.
        viewPager.setCurrentItem(0);
        // With four pages, at most three are ever off screen, so a limit of 4 keeps every fragment
        // alive.
        viewPager.setOffscreenPageLimit(4);

        containerView().addView(view);
    }

    private void initListener(){
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);

                // Index of the checked button among the group's children, e.g. the third button
                // gives 2, which selects the month page; this needs the buttons to be the group's
                // only children.
                int i = group.indexOfChild(button);

                viewPager.setCurrentItem(i);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Checking the button fires onCheckedChanged, which asks for the same index; the pager
            // already shows that page, so no further page change follows.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
