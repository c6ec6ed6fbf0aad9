/*
 * Shows a store's video list by placing TCVideoListFragment in the inflated layout. The fragment
 * gets the "storeUserID" intent extra and a fixed "4" argument, and the title uses the gradient
 * style set by SystemUtils.
 */
package com.quataren.xiangtu.activity.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoListFragment;

/**
 * 店铺视频列表页面
 */
public class StoreVideoListActivity extends HHSoftUIBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.store_video);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_video));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        View view = View.inflate(getPageContext(), R.layout.store_activity_info_video, null);
        containerView().addView(view);
        // The fragment is added only on the first creation. After the activity is recreated, the
        // fragment manager restores the existing fragment, so adding it again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_store_info_video, TCVideoListFragment.newInstance(getIntent().getStringExtra("storeUserID"), "4")).commit();
        }
    }
}
