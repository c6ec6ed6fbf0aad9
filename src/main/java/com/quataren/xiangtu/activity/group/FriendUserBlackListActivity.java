/*
 * Lists the current user's blacklisted users in pages. The base list activity calls getListData
 * with its page index and size, then builds the rows with instanceAdapter. Tapping a row opens
 * that user's profile by passing the user ID as "puserID".
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.FriendBlackListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.FriendInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.List;

/**
 * <br/>
 * 描述：好友黑名单
 * <br/>
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FriendUserBlackListActivity extends HHSoftUIBaseListActivity<FriendInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.user_black_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Page index and size are sent as strings. The list is handed back as response.object on
        // success, and null is handed back on failure.
        addRequestCallToMap("userBlackList", GroupDataManager.userBlackList(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex() + "", getPageSize() + "", (call, response) -> callBack.callBack(response.object),
                (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FriendInfo> pageList) {
        return new FriendBlackListAdapter(getPageContext(), pageList);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
        // The position indexes the base class's accumulated list data.
        intent.putExtra("puserID", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Sixteen rows per request; this value is also sent as the page size.
        return 16;
    }
}
