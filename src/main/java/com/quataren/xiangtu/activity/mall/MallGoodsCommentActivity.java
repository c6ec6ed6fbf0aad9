/*
 * Shows a product's reviews as five swipeable pages of MallGoodsCommentFragment, with a RadioGroup
 * as the tab strip. Each fragment gets its index as markType, plus the same goodsID, storeID and
 * type taken from the intent, where a missing or empty value becomes "0". The page listener checks
 * the matching tab and makes it the only bold one. The tab listener moves the pager to the checked
 * tab's index and bolds that tab. getTitles exposes the RadioButtons at child indexes 1 to 4.
 */
package com.quataren.xiangtu.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.mall.MallGoodsCommentFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: MallGoodsCommentActivity</p>
 * <p>Description: 商品评价</p>
 */
public class MallGoodsCommentActivity extends HHSoftUIBaseActivity {
    /**
     * Position in this list is both the page position and the markType sent to that fragment.
     */
    private List<Fragment> fragments;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<RadioButton> radioButtons;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_all_comment));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.activity_mall_goods_comment, null);
        containerView().addView(view);
        radioGroup = getViewByID(view, R.id.rg_goods_comment_list);
        viewPager = getViewByID(view, R.id.vp_goods_comment);
        radioButtons = new ArrayList<>();
        // Only children 1 to 4 are collected, so getTitles returns four buttons and leaves out the
        // first tab.
        radioButtons.add((RadioButton) radioGroup.getChildAt(1));
        radioButtons.add((RadioButton) radioGroup.getChildAt(2));
        radioButtons.add((RadioButton) radioGroup.getChildAt(3));
        radioButtons.add((RadioButton) radioGroup.getChildAt(4));
        // These three values are read once and copied into every fragment's arguments; empty or
        // missing extras become "0".
        String goodsID = TextUtils.isEmpty(getIntent().getStringExtra("goodsID")) ? "0" : getIntent().getStringExtra("goodsID");
        String storeID = TextUtils.isEmpty(getIntent().getStringExtra("storeID")) ? "0" : getIntent().getStringExtra("storeID");
        String type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "0" : getIntent().getStringExtra("type");
        fragments = new ArrayList<>();
        // i runs 0 to 4, so page i gets markType "0" to "4".
        for (int i = 0; i < 5; i++) {
            MallGoodsCommentFragment fragment = new MallGoodsCommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markType", i + "");
            bundle.putString("goodsID", goodsID);
            bundle.putString("storeID", storeID);
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // A limit of 5 is at least the page count, so no fragment is torn down while the user
        // swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets all five tabs to regular type before bolding the selected one. This
                // relies on the group having at least five RadioButton children at indexes 0 to 4.
                for (int i = 0; i < 5; i++) {
                    ((RadioButton) radioGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                }
                ((RadioButton) radioGroup.getChildAt(position)).setTypeface(Typeface.DEFAULT_BOLD);
                // Checking the tab also fires the tab listener, which sets the same page and the
                // same bold tab, so either path ends with one bold tab that matches the page.
                radioGroup.check(radioGroup.getChildAt(position).getId());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's child index is used as the page index, so tab order must
                // match fragment order.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
                for (int i = 0; i < 5; i++) {
                    ((RadioButton) group.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                }
                ((RadioButton) group.getChildAt(group.indexOfChild(group.findViewById(checkedId)))).setTypeface(Typeface.DEFAULT_BOLD);
            }
        });
    }

    public List<RadioButton> getTitles() {
        return radioButtons;
    }
}
