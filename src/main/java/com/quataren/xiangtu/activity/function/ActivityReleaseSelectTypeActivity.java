/*
 * Lists the activity categories for the current user through the paged list base and returns the
 * tapped category to the caller. The category name and ID are set as "typeName" and "typeID" under
 * RESULT_OK, and the screen then finishes.
 */
package com.quataren.xiangtu.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.function.ActivitySelectTypeAdapter;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivityClassInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityReleaseSelectTypeActivity extends
        HHSoftUIBaseListActivity<ActivityClassInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.activity_type);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        ActivityDataManager.activityClassList(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    if (response.code == 100) {
                        ActivityClassInfo classInfo = (ActivityClassInfo) response.object;
                        back.callBack(classInfo.getActivityClassList());
                    } else if (response.code == 101) {
                        back.callBack(new ArrayList<>());
                    } else {
                        back.callBack(null);
                    }
                }, (call, t) -> back.callBack(null));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ActivityClassInfo> pageListData) {
        // Builds the adapter from getPageListData() instead of the pageListData argument, the same
        // list that itemClickListener indexes.
        return new ActivitySelectTypeAdapter(getPageContext(), getPageListData());
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent();
        // The position indexes getPageListData(), so the name and ID returned belong to the row
        // that was tapped.
        intent.putExtra("typeName", getPageListData().get(position).getActivityClassName());
        intent.putExtra("typeID", getPageListData().get(position).getActivityClassID());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

}
