/*
 * Shows live streams in tabs, one LiveListFragment per category, with the starting tab chosen by
 * the "keyID" intent extra. onPageLoad fetches the server's category list, and setValueByModel
 * puts three fixed tabs (IDs "-2", "-1" and "0") in front of it, creates the fragments and wires
 * the ViewPager to the TabLayout. Tab labels use a custom text view, and a selection listener
 * swaps the text style and underline drawable between the selected and unselected looks.
 */
package com.quataren.xiangtu.activity.live;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.fragment.live.LiveListFragment;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.CommonPSTLimitAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表首页
 */
public class LiveListHomeActivity extends HHSoftUIBaseLoadActivity {
    /**
     * Category ID of the tab to open first; "0" matches the fixed "All" tab.
     */
    private String keyID = "0";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<LiveTypeInfo> liveTypeInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyID = getIntent().getStringExtra("keyID");
        // A missing or empty extra falls back to "0", so the "All" tab is selected.
        if (TextUtils.isEmpty(keyID)) {
            keyID = "0";
        }
        // 设置标题栏
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.live_list_title));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineView().setVisibility(View.GONE);
        initView();
        // 设置点击事件
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, (View v) -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("liveTypeList", LiveDataManager.liveTypeList((call, response) -> {
            if (100 == response.code) {
                // The unchecked cast assumes response.object holds a List<LiveTypeInfo> when the
                // code is 100.
                setValueByModel((List<LiveTypeInfo>) response.object);
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                // A 101 reply shows the no-data state and builds no tabs at all, not even the
                // three fixed ones.
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValueByModel(List<LiveTypeInfo> modelList) {
        // The list is created only if absent, and every call appends the three fixed tabs and the
        // server categories to it.
        if (null == liveTypeInfoList) {
            liveTypeInfoList = new ArrayList<>();
        }
        LiveTypeInfo liveTypeInfo = new LiveTypeInfo();
        liveTypeInfo.setTypeID("-2");
        liveTypeInfo.setTypeName(getString(R.string.index_type_title_recommend));
        liveTypeInfoList.add(liveTypeInfo);
        liveTypeInfo = new LiveTypeInfo();
        liveTypeInfo.setTypeID("-1");
        liveTypeInfo.setTypeName(getString(R.string.index_type_title_same_city));
        liveTypeInfoList.add(liveTypeInfo);
        liveTypeInfo = new LiveTypeInfo();
        liveTypeInfo.setTypeID("0");
        liveTypeInfo.setTypeName(getString(R.string.all));
        liveTypeInfoList.add(liveTypeInfo);
        // A null or empty server list still leaves the three fixed tabs.
        if (null != modelList && modelList.size() > 0) {
            liveTypeInfoList.addAll(modelList);
        }
        int size = liveTypeInfoList.size();
        String[] videoTypeNames = new String[size];
        List<Fragment> fragments = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < liveTypeInfoList.size(); i++) {
            // If several tabs share keyID the last one wins; if none matches, index stays 0 and
            // the first fixed tab opens.
            if (keyID.equals(liveTypeInfoList.get(i).getTypeID())) {
                index = i;
            }
            videoTypeNames[i] = liveTypeInfoList.get(i).getTypeName();
            // The first two tabs get their own position ("0" and "1") as the fragment's first
            // argument, and every later tab gets "2"; for example, with two server categories the
            // five fragments receive "0", "1", "2", "2", "2" together with type IDs "-2", "-1",
            // "0" and the two server IDs.
            if (i < 2) {
                fragments.add(LiveListFragment.newInstance(i+"", liveTypeInfoList.get(i).getTypeID()));
            } else {
                fragments.add(LiveListFragment.newInstance("2", liveTypeInfoList.get(i).getTypeID()));
            }
        }
        CommonPSTLimitAdapter pstLimitAdapter = new CommonPSTLimitAdapter(getSupportFragmentManager(), fragments, videoTypeNames);
        viewPager.setAdapter(pstLimitAdapter);
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(index);
        // Tabs are created from the adapter's titles here, so the custom views below can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < size; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Every tab gets the tab_text layout with the white underline drawable; only the tab
            // at index also gets the selected style and black drawable, matching the page set by
            // setCurrentItem.
            tab.setCustomView(R.layout.tab_text);
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_rb_db_white);
            if (i == index) {
                textView.setTextAppearance(getPageContext(), R.style.TabLayoutTextSelected);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_rb_db_black);
            }
            textView.setText(videoTypeNames[i]);
        }
        // The listener is added after the initial styling, so only later selection changes go
        // through it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Creates the custom view if a tab lacks one, so findViewById below has a view to
                // search.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text);
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextAppearance(getPageContext(), R.style.TabLayoutTextSelected);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_rb_db_black);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text);
                }
                TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
                textView.setTextAppearance(getPageContext(), R.style.TabLayoutTextUnSelected);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_rb_db_white);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The inflated layout supplies the pager and tab strip and is added to the base activity's
        // container view.
        View view = View.inflate(getPageContext(), R.layout.video_activity_list_index, null);
        viewPager = getViewByID(view, R.id.vp_video_list_index);
        tabLayout = getViewByID(view, R.id.tab_layout);
        containerView().addView(view);
    }
}
