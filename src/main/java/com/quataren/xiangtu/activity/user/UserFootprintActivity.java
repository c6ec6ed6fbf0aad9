/*
 * Tabbed screen of the user's browsing history: three radio buttons are paired with a ViewPager of
 * three footprint fragments, kept in step by child index. Tapping a tab moves the pager and bolds
 * that tab while setting the other two to normal. Swiping checks the matching tab, which runs the
 * same styling. The first tab and page 0 are selected at start.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserViewPagerFragmentAdapter;
import com.quataren.xiangtu.fragment.mall.MallBusinessFootprintFragment;
import com.quataren.xiangtu.fragment.mall.MallGoodsFootprintFragment;
import com.quataren.xiangtu.fragment.store.StoreUserFootprintFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的足迹<br>
 *
 */

public class UserFootprintActivity extends HHSoftUIBaseActivity {

    private RadioGroup radioGroup;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.my_footprint));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_footprint, null);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_user_footprint);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_user_footprint);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroup.getChildAt(0)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The fragment order (business, goods, store) must match the order of the radio buttons in
        // the layout, since tab index and page index are used as one.
        List<Fragment> fragments = new ArrayList<>();
        MallBusinessFootprintFragment mallBusinessFootprintFragment=new MallBusinessFootprintFragment();
        fragments.add(mallBusinessFootprintFragment);
        MallGoodsFootprintFragment mallGoodsFootprintFragment = new MallGoodsFootprintFragment();
        fragments.add(mallGoodsFootprintFragment);
        StoreUserFootprintFragment storeUserFootprintFragment = new StoreUserFootprintFragment();
        fragments.add(storeUserFootprintFragment);
        // Only the shown page's fragment is resumed; the other two stay STARTED while off screen.
        UserViewPagerFragmentAdapter pagerFragmentAdapter = new UserViewPagerFragmentAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments);
        viewPager.setAdapter(pagerFragmentAdapter);
        // Page 0 matches the first radio button, which was checked and bolded above.
        viewPager.setCurrentItem(0);
        containerView().addView(view);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Child position of the checked button, used directly as the page index.
                int id = group.indexOfChild(group.findViewById(checkedId));
                viewPager.setCurrentItem(id);
                ((RadioButton) group.getChildAt(id)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The branches cover exactly three tabs by index, so adding a tab means extending
                // them as well as the fragment list.
                if (id == 0) {
                    ((RadioButton) group.getChildAt(1)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((RadioButton) group.getChildAt(2)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (id == 1) {
                    ((RadioButton) group.getChildAt(0)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((RadioButton) group.getChildAt(2)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (id == 2) {
                    ((RadioButton) group.getChildAt(0)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((RadioButton) group.getChildAt(1)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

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
