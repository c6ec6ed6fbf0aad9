/*
 * Shows a help-center list fetched from the server, where a tap on an entry's title view flips
 * that entry's checked flag and redraws the list. After a successful fetch, a button is added
 * below the list that opens the phone dialer with the phone number from the response.
 * Pull-to-refresh and load-more are both turned off. The response is kept in a field, because the
 * dial button reads it later when tapped.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserHelperAdapter;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UseHelperInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 帮助中心
 */

public class UserHelperCenterActivity extends HHSoftUIBaseListActivity<UseHelperInfo> {

    /**
     * Kept so the click listener can call notifyDataSetChanged after it flips an entry's checked
     * flag.
     */
    private UserHelperAdapter adapter;
    /**
     * Set only on a code-100 response; the dial button reads its phone number when tapped, and
     * that button exists only after this field is set.
     */
    private UseHelperInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.helper_center));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        // The load view shows loading until the code-100 branch of getListData switches it to
        // SUCCESS.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Code 100 carries a UseHelperInfo whose helper list feeds the page; code 101 passes an
        // empty list; any other code and any network failure pass null.
        addRequestCallToMap("getHelpList", UserDataManager.getHelpList((call, response) -> {
            if (100 == response.code) {
                info = (UseHelperInfo) response.object;
                callBack.callBack(info.getHelperList());
                // The phone button is built only on code 100, after the list data has been handed
                // to the callback.
                initHelperPhone();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                callBack.callBack(new ArrayList<>());
            } else {
                callBack.callBack(null);
            }
        }, (call, t) -> callBack.callBack(null)));
    }

    /**
     * Builds a 100dp tall centered strip of the page background color holding a 50dp tall bold
     * text button inset 15dp on each side, then appends the strip to contentView.
     */
    private void initHelperPhone() {
        LinearLayout linearLayout = new LinearLayout(getPageContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 100)));
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background));
        linearLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(getPageContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext(), 50));
        params.leftMargin = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        params.rightMargin = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        textView.setLayoutParams(params);
        textView.setBackground(getResources().getDrawable(R.drawable.user_shape_bg_helper_90));
        SystemUtils.setTextGradientColor(textView, getString(R.string.have_question));
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(15);
        linearLayout.addView(textView);
        contentView().addView(linearLayout);

        // ACTION_DIAL only opens the dialer with "tel:" plus the helper phone filled in, so the
        // user still places the call and no call permission is needed.
        textView.setOnClickListener(v -> startActivity(new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + info.getHelperPhone()))));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UseHelperInfo> pageListData) {
        // Only taps on the title view act; the other overload, with a child position, does
        // nothing.
        adapter = new UserHelperAdapter(getPageContext(), pageListData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int groupPosition, View view) {
                if (view.getId() == R.id.tv_custom_service_title) {
                    // Inverts the checked flag of the tapped entry and then redraws the whole
                    // list, so the adapter can show the new state.
                    if (getPageListData().get(groupPosition).isChecked()) {
                        getPageListData().get(groupPosition).setChecked(false);
                    } else {
                        getPageListData().get(groupPosition).setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void adapterClickListener(int groupPosition, int childPosition, View view) {

            }
        });
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list; with load-more off, all entries come from one
        // response.
        return 16;
    }
}
