/*
 * Shows a user's published videos in three swipeable pages, each a VideoUserPublishListFragment,
 * with three text tabs above them. Tabs and pager stay in step both ways: a tab tap sets the pager
 * item, and each page change calls selectTab to restyle the tabs. onCreate runs initView before
 * initValue and initListener, because both of them use the views it looks up.
 */
package com.quataren.xiangtu.activity.video;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.video.VideoUserPublishListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoUserPublishListActivity extends HHSoftUIBaseActivity {
    private TextView allTextView;
    private TextView checkingTextView;
    private TextView passedTextView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.video_user_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        initView();
        initValue();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.video_activity_user_index, null);
        allTextView = getViewByID(view, R.id.tv_video_check_state_all);
        checkingTextView = getViewByID(view, R.id.tv_video_check_state_ing);
        passedTextView = getViewByID(view, R.id.tv_video_check_state_passed);
        viewPager = getViewByID(view, R.id.viewpager);
        containerView().addView(view);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Each fragment gets its page index as a string, "0" to "2", in the same order as the tabs
        // all, checking and passed.
        for (int i = 0; i < 3; i++) {
            fragmentList.add(VideoUserPublishListFragment.newInstance(i + ""));
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps all three fragments alive, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) on a pager already at page 0 fires no page-change callback, and the
        // listener is not added yet anyway, so the first tab is styled directly.
        selectTab(0);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        allTextView.setOnClickListener(view -> viewPager.setCurrentItem(0));

        checkingTextView.setOnClickListener(view -> viewPager.setCurrentItem(1));

        passedTextView.setOnClickListener(view -> viewPager.setCurrentItem(2));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 选择Tab
     *
     * @param tab 类型
     */
    private void selectTab(int tab) {
        // Every tab is reset to 14sp, normal weight and unselected before the chosen one is set to
        // 15sp, bold and selected; any index other than 0 or 1 selects the third tab.
        allTextView.setTextSize(14);
        allTextView.setTypeface(Typeface.DEFAULT);
        allTextView.setSelected(false);
        checkingTextView.setTextSize(14);
        checkingTextView.setTypeface(Typeface.DEFAULT);
        checkingTextView.setSelected(false);
        passedTextView.setTextSize(14);
        passedTextView.setTypeface(Typeface.DEFAULT);
        passedTextView.setSelected(false);
        if (0 == tab) {
            allTextView.setTextSize(15);
            allTextView.setTypeface(Typeface.DEFAULT_BOLD);
            allTextView.setSelected(true);
        } else if (1 == tab) {
            checkingTextView.setTextSize(15);
            checkingTextView.setTypeface(Typeface.DEFAULT_BOLD);
            checkingTextView.setSelected(true);
        } else {
            passedTextView.setTextSize(15);
            passedTextView.setTypeface(Typeface.DEFAULT_BOLD);
            passedTextView.setSelected(true);
        }

    }

}
