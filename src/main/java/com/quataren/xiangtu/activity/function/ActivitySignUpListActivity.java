/*
 * Pages through the sign-up list of one activity, whose ID comes from the intent extra
 * "activityID". Each page is requested with the base class's current page index and a page size of
 * 16. Tapping a row opens FriendInfoActivity for that user, passing the ID as "puserID".
 */
package com.quataren.xiangtu.activity.function;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.adapter.function.ActivitySignUpAdapter;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivitySignUpInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySignUpListActivity extends HHSoftUIBaseListActivity<ActivitySignUpInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.activity_sign_up_details));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        contentView().setBackgroundColor(getResources().getColor(R.color.white));
        // Tapping the no-data view puts the page back into LOADING, the same state onCreate sets
        // last.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack back) {
        // Page index and page size are sent as strings. Code 100 passes the response object on,
        // any other code passes an empty list, and only a network failure passes null.
        ActivityDataManager.activityRegistRationList(getPageIndex() + "", getPageSize() + "",
                getIntent().getStringExtra("activityID"), (call, response) -> {
                    if (response.code == 100) {
                        back.callBack(response.object);
                    } else {
                        back.callBack(new ArrayList<ActivitySignUpInfo>());
                    }
                }, (call, t) -> back.callBack(null));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ActivitySignUpInfo> pageListData) {
        // Uses getPageListData(), the same list itemClickListener reads by position.
        return new ActivitySignUpAdapter(getPageContext(), getPageListData());
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
        intent.putExtra("puserID", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
