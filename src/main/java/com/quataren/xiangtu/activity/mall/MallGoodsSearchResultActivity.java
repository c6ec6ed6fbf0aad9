/*
 * Shows search results for a keyword in two swipeable tabs, each a MallGoodsFragment with its own
 * markType, and lets the user search again from the same page. The radio group and the ViewPager
 * keep each other in step and bold the selected tab's label. A new search saves the keyword to
 * history on a background thread and tells every fragment to refresh with it.
 */
package com.quataren.xiangtu.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.db.DBManager;
import com.quataren.xiangtu.fragment.mall.MallGoodsFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * [Description]  商品搜索列表
 */
public class MallGoodsSearchResultActivity extends HHSoftUIBaseActivity  {
    /** 标题条目 */
    private List<RadioButton> radioButtons;
    /** 页面列表 */
    private List<Fragment> fragments;

    /** 布局 */
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /** 搜索 */
    private EditText editText;
    /** 关键字 */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be non-null: it fills the search box, and its length puts the cursor after the
        // text.
        keyWord = getIntent().getStringExtra("keyWord");
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.search));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);

        View view = View.inflate(getPageContext(), R.layout.activity_goods_list, null);
        containerView().addView(view);

        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_activity_list_goods);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_activity_list_goods);
        editText = (EditText) getViewByID(view, R.id.tv_search_reason_key_word);
        editText.setText(keyWord);
        editText.setSelection(keyWord.length());

        radioButtons = new ArrayList<>();
        // Only the first two children of the group are used, matching the two fragments.
        radioButtons.add((RadioButton) radioGroup.getChildAt(0));
        radioButtons.add((RadioButton) radioGroup.getChildAt(1));

        fragments = new ArrayList<>();
        // i takes the values 1 and 2, giving markType "1" and "2"; only the first fragment also
        // gets the city ID.
        for (int i = 1; i < 3; i++) {
            MallGoodsFragment sellerFragment = new MallGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("markType", i + "");
            bundle.putString("keyWord", keyWord);
            if (1 == i) {
                bundle.putString("cityID", UserInfoUtils.getCityID(getPageContext()));
            }
            sellerFragment.setArguments(bundle);
            fragments.add(sellerFragment);
        }
        /** 设置适配器 */
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        /** viewpager缓存页面的数量 */
        viewPager.setOffscreenPageLimit(2);
        // Starts on the first tab; with two pages, the offscreen limit of 2 keeps both fragments
        // alive while swiping.
        viewPager.setCurrentItem(0);
        /** 页面改变监听 */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                RadioButton radioButton_0 = (RadioButton) radioGroup.getChildAt(0);
                RadioButton radioButton_1 = (RadioButton) radioGroup.getChildAt(1);
                // Checking a radio button here also fires the checked-change listener below, which
                // sets the pager to this same index.
                if (position == 0) {
                    /** 选中第一页，则把第一个单选 button 变粗，即被点击 */
                    radioGroup.check(R.id.rb_activity_list_goods_same_city);
                    radioButton_0.setTypeface(Typeface.DEFAULT_BOLD);
                    radioButton_1.setTypeface(Typeface.DEFAULT);
                } else {
                    /** 选中第二页，则把第二个单选 button 变粗，即被点击 */
                    radioGroup.check(R.id.rb_activity_list_all);
                    radioButton_0.setTypeface(Typeface.DEFAULT);
                    radioButton_1.setTypeface(Typeface.DEFAULT_BOLD);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // The checked button's position in the group is used as the page index, so button
            // order must match fragment order.
            viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            RadioButton radioButton_0 = (RadioButton) group.getChildAt(0);
            RadioButton radioButton_1 = (RadioButton) group.getChildAt(1);
            if (group.indexOfChild(group.findViewById(checkedId)) == 0) {
                radioButton_0.setTypeface(Typeface.DEFAULT_BOLD);
                radioButton_1.setTypeface(Typeface.DEFAULT);
            } else {
                radioButton_0.setTypeface(Typeface.DEFAULT);
                radioButton_1.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });

        /** 刷新数据 */
        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Only the search action is handled and consumed, the empty-keyword case included; any
            // other action returns false so it gets default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String stringExtra = editText.getText().toString().trim();
                keyWord = stringExtra;
                if (TextUtils.isEmpty(keyWord)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_search_content);
                    return true;
                } else {
                    String userID = UserInfoUtils.getUserID(getPageContext());
                    // The history write runs on a new thread so the search doesn't wait on the
                    // database.
                    new Thread(() -> DBManager.getInstance(getPageContext()).addSearchHistory(userID, keyWord, "1")).start();
                    // Every fragment gets the new keyword, including the one not on screen.
                    for (int i = 0; i < fragments.size(); i++) {
                        MallGoodsFragment shopsFragment = (MallGoodsFragment) fragments.get(i);
                        shopsFragment.refresh(keyWord);
                    }
                }
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Returns the two tab buttons collected in onCreate; it is null before onCreate runs.
     */
    public List<RadioButton> getTitles() {
        return radioButtons;
    }
}
