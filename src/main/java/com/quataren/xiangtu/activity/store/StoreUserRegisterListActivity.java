/*
 * Hosts five StoreUserRegisterListFragment pages in a ViewPager and keeps them in step with a
 * RadioGroup of tabs. Each page gets a "mark" argument from "-1" to "3", in page order. Tapping a
 * radio button selects the page at the same child index, and swiping a page checks the matching
 * radio button. The radio group therefore needs at least five children, in the same order as the
 * pages.
 */
package com.quataren.xiangtu.activity.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.store.StoreUserRegisterListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreUserRegisterListActivity extends HHSoftUIBaseActivity {
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    /**
     * Holds the five page fragments in adapter order: index 0 has mark "-1" and index 4 has mark
     * "3".
     */
    public List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_register));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        initView();
        fragments = new ArrayList<>();
        // The loop runs for i = -1, 0, 1, 2, 3, which gives five fragments. Each one gets i as a
        // string, so the first page receives "-1".
        for (int i = -1; i < 4; i++) {
            Fragment fragment = new StoreUserRegisterListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // The off-screen limit equals the page count, so every list fragment stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // The first radio button is checked before the listeners are attached, so this initial
        // check does not call setCurrentItem again.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.store_activity_user_register, null);
        radioGroup = view.findViewById(R.id.rg_store_user_register);
        viewPager = view.findViewById(R.id.vp_store_user_register);
        containerView().addView(view);
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Turns the checked button's id into its child index. That index is used as the page
            // number.
            viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tabs. Position p checks child p, so a group with fewer
                // children than pages would return null here.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
