/*
 * Shows the user's coupons as three swipeable pages, each a MallCouponListFragment, with a
 * RadioGroup acting as the tab strip. onCreate sets the gradient bold title, then initView
 * inflates the layout and finds the views, and initBottomView adds a button that opens
 * MallCouponCenterActivity. It then builds the fragments and the pager adapter, and initListener
 * last wires the tabs and pages to follow each other in both directions. When the coupon center
 * returns RESULT_OK for REQUEST_CODE_COUPON, only the first page's fragment is refreshed.
 */
package com.quataren.xiangtu.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.mall.MallCouponListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: MallCouponListActivity</p>
 * <p>Description: 我的优惠卷</p>
 */
public class MallCouponListActivity extends HHSoftUIBaseActivity {
    /**
     * Position in this list is the page position: page i holds the fragment whose markType is i +
     * 1. onActivityResult casts index 0 back to MallCouponListFragment.
     */
    public List<Fragment> fragments;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<RadioButton> radioButtons;
    private RadioButton noUseRadioButton, alreadyUseRadioButton, overTimeRadioButton;
    /**
     * Ties the startActivityForResult call in initBottomView to the check in onActivityResult, so
     * results from other requests are ignored.
     */
    private static final int REQUEST_CODE_COUPON = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_my_coupon));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        // initView must run before the radioButtons list is built, because it assigns the three
        // button fields that are added below.
        initBottomView();
        radioButtons = new ArrayList<>();
        radioButtons.add(noUseRadioButton);
        radioButtons.add(alreadyUseRadioButton);
        radioButtons.add(overTimeRadioButton);
        fragments = new ArrayList<>();
        // i runs 1 to 3, so pages 0, 1 and 2 get markType "1", "2" and "3".
        for (int i = 1; i < 4; i++) {
            MallCouponListFragment fragment = new MallCouponListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markType", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // A limit equal to the page count (3) keeps every created fragment attached while the user
        // swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // The first tab is checked before initListener runs, so this check does not trigger the
        // tab listener that moves the pager.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_mall_coupon_list, null);
        containerView().addView(view);
        radioGroup = getViewByID(view, R.id.rg_coupon);
        viewPager = getViewByID(view, R.id.vp_coupon);
        noUseRadioButton = getViewByID(view, R.id.rb_coupon_no_use);
        alreadyUseRadioButton = getViewByID(view, R.id.rb_coupon_already_use);
        overTimeRadioButton = getViewByID(view, R.id.rb_coupon_overtime);

    }

    /**
     * 初始化回调
     */
    private void initListener() {
        // RadioGroup
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Uses the checked button's child index as the page index, which relies on the group's
            // children being in the same order as the fragments.
            viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checks the tab at the same index as the new page. When the page changed because
                // a tab was tapped, that tab is already checked, and RadioGroup.check returns
                // without notifying, so the two listeners do not call each other in a loop.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns the list built in onCreate, in the order no-use, already-used, overtime; it is null
     * before onCreate runs.
     */
    public List<RadioButton> getTitles() {
        return radioButtons;
    }

    private void initBottomView() {
        View bottomView = View.inflate(getPageContext(), R.layout.mall_bottom_button, null);
        bottomView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        TextView bottomTextView = getViewByID(bottomView, R.id.tv_bottom_button);
        bottomTextView.setText(getString(R.string.mall_coupon_center));
        bottomTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallCouponCenterActivity.class);
            intent.putExtra("markType", "1");
            intent.putExtra("keyID", "-1");
            startActivityForResult(intent, REQUEST_CODE_COUPON);
        });
        // The button goes into contentView, not into the containerView that holds the pager
        // layout.
        contentView().addView(bottomView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 10 triggers an update. Only page 0 (markType "1")
        // reloads; the other two pages keep their data.
        if (Activity.RESULT_OK == resultCode) {//更新数据
            if (REQUEST_CODE_COUPON == requestCode) {
                ((MallCouponListFragment) fragments.get(0)).refresh();
            }
        }
    }
}
