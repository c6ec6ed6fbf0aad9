/*
 * Shows search results for a keyword in two swipeable tabs: a live list and a short-video list,
 * each built with the same keyword. A RadioGroup above the ViewPager acts as the tab bar. Page
 * changes restyle and check the matching radio button, and radio checks move the pager, so the two
 * stay in step. Tab i is tied to radio child i, so the order of the fragments has to match the
 * order of the buttons in the layout.
 */
package com.quataren.xiangtu.activity.live;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.live.LiveListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveSearchResultActivity extends HHSoftUIBaseActivity {


    private ViewPager viewPager;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.search_result));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        initView();
        initValue();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.live_activity_search_result, null);
        radioGroup = getViewByID(view, R.id.rg_search_result);
        viewPager = getViewByID(view, R.id.viewpager);
        containerView().addView(view);
    }

    private void initValue() {
        // A missing or empty "keyWord" extra becomes "" so both fragments always get a non-null
        // keyword.
        String keyWord = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(keyWord))
            keyWord = "";
        Log.i("dev", "initValue==" + keyWord);
        List<Fragment> fragmentList = new ArrayList<>();
        // Index 0 is the live list and index 1 is the video list. These indexes are the ones "pos"
        // and the radio children refer to.
        fragmentList.add(LiveListFragment.newInstance("3", "0", keyWord));
        fragmentList.add(TCVideoListFragment.newInstance("0", "8", keyWord));
        // With a limit equal to the page count (2), neither fragment is torn down while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The caller can open a given tab through "pos", which defaults to 0. The radio styling is
        // applied by hand here because setting the pager's item before any page listener exists
        // fires no callback.
        int pos = getIntent().getIntExtra("pos", 0);
        viewPager.setCurrentItem(pos);
        setCurrentPosiStatus(pos);
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio bar in step when the user swipes between pages.
                setCurrentPosiStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked button's id into its child index, which is the pager position.
                // When this change came from setCurrentPosiStatus, the pager is already on that
                // page. Checking an already checked button does not change its state, so the round
                // trip between the two listeners ends.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });


    }

    /**
     * Every child of radioGroup is cast to RadioButton, so the group must hold only radio buttons.
     * The selected tab gets bold text at 20sp with the gradient, and the others get normal text at
     * 15sp in a fixed grey. Only the selected button is checked here, and RadioGroup unchecks the
     * rest.
     */
    private void setCurrentPosiStatus(int position) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (position == i) {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                radioButton.setTextSize(20);
                SystemUtils.setTextGradientColor(radioButton, radioButton.getText().toString().trim());
                radioButton.setChecked(true);
            } else {
                radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                radioButton.setTextSize(15);
                SystemUtils.setTextGradientColor(radioButton, radioButton.getText().toString().trim(), Color.parseColor("#323232"));
            }
        }
    }
}
