/*
 * Shows the user's membership cards as four swipeable pages under a horizontal strip of four
 * radio-button tabs. onCreate inflates the layout, collects the tabs in page order and builds one
 * StoreUserCardListFragment per page, each with a "markType" argument. It wires the listeners
 * last, so the initial selection fires no callbacks. After that, checking a tab moves the pager,
 * and selecting a page scrolls the strip to centre its tab and checks it. Tab index and page index
 * are used interchangeably, so the radio group's children must be the tabs in page order.
 */
package com.quataren.xiangtu.activity.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.store.StoreUserCardListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:我的会员卡.
 */
public class StoreUserCardListActivity extends HHSoftUIBaseActivity {
    private RadioGroup radioGroup;
    /**
     * Tabs in page order, filled after initView because the button fields are null until the
     * layout is inflated.
     */
    private List<RadioButton> radioButtons;
    private ViewPager viewPager;
    public List<Fragment> fragments;
    private HorizontalScrollView horizontalScrollView;
    private RadioButton allRadioButton;
    private RadioButton unusedRadioButton;
    private RadioButton usedRadioButton;
    private RadioButton overTimeRadioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
                getString(R.string.store_user_card));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        radioButtons = new ArrayList<>();
        radioButtons.add(allRadioButton);
        radioButtons.add(unusedRadioButton);
        radioButtons.add(usedRadioButton);
        radioButtons.add(overTimeRadioButton);
        fragments = new ArrayList<>();
        // i runs from -1 to 2, so pages 0 to 3 get markType "-1", "0", "1" and "2". The count must
        // match the four tabs.
        for (int i = -1; i < 3; i++) {
            StoreUserCardListFragment fragment = new StoreUserCardListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markType", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(),
                getPageContext(), fragments));
        // A limit equal to the page count (4) keeps every page's fragment alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Checks the first tab before any listener exists, so this neither moves the pager nor
        // scrolls the strip.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        initListener();
    }

    private void initView() {
        View linearLayout = View.inflate(getPageContext(),
                R.layout.store_activity_user_card, null);
        containerView().addView(linearLayout);
        radioGroup = getViewByID(linearLayout, R.id.rg_store_user_card);
        viewPager = getViewByID(linearLayout, R.id.vp_store_user_card);
        allRadioButton = linearLayout.findViewById(R.id.rb_store_user_card_all);
        unusedRadioButton = getViewByID(linearLayout, R.id.rb_store_user_card_no_use);
        usedRadioButton = getViewByID(linearLayout, R.id.rb_store_user_card_already_use);
        overTimeRadioButton = getViewByID(linearLayout, R.id.rb_store_user_card_overtime);
        horizontalScrollView = linearLayout.findViewById(R.id.hsv_store_user_card);
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setVerticalScrollBarEnabled(false);
    }

    private void initListener() {
        // Maps the checked id back to its child index and shows that page. When the page change
        // checks the same id again, RadioGroup ignores a re-check of the already checked button,
        // so the two listeners do not loop.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe reaches here without a tab click, so the strip is centred and the tab
                // checked; the check then asks for the page that is already shown.
                selectTab(position);
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public List<RadioButton> getTitles() {
        return radioButtons;
    }

    /**
     * 将选中的标签滚动到屏幕中间.
     */
    private void selectTab(int position) {
        RadioButton tab = (RadioButton) radioGroup.getChildAt(position);
        // Uses a fixed 70dp tab width rather than the measured one, so the tab is exactly centred
        // only when tabs are 70dp wide.
        int tabW = HHSoftDensityUtils.dip2px(getPageContext(), 70);
        int left = tab.getLeft();
        int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
        // Example: on a 1080px screen at 3x density, 70dp is 210px; a tab at left 1200 gives 1200
        // + 105 - 540 = 765. For tabs near the start the result is negative, and the scroll view
        // stays at its left edge.
        int scrollX = left + tabW / 2 - screenWidth / 2;
        horizontalScrollView.smoothScrollTo(scrollX, 0);
    }
}
