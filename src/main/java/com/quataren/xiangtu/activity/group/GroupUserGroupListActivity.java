/*
 * Lists the groups the current user belongs to, 16 per page, and opens the IM group chat for a
 * tapped row. getListData requests the page given by the base class's page index and page size,
 * then maps the server's reply code onto what the base list receives: data, an empty list or null.
 */
package com.quataren.xiangtu.activity.group;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupUserGroupListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.modules.tencentim.TIMUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupUserGroupListActivity extends HHSoftUIBaseListActivity<MsgGroupInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_user_group));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Tapping the no-data view returns to the loading state, which gives the user a way to
        // retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("groupUserGroupList", GroupDataManager.groupUserGroupList(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex() + "", getPageSize() + "", (call1, response) -> {
                    // Code 100 passes the list through. Code 101 passes an empty list, which is
                    // kept apart from failure. Any other code, and any network failure, passes
                    // null.
                    if (100 == response.code) {
                        callBack.callBack(response.object);
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call1, throwable) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MsgGroupInfo> objectList) {
        return new GroupUserGroupListAdapter(getPageContext(), objectList);
    }

    @Override
    protected void itemClickListener(int position) {
        // Opens the chat with the tapped row's group ID and group name, passing true as the last
        // argument.
        TIMUtils.getInstance()
                .startChatActivity(getPageContext(), getPageListData().get(position).getGroupID(),
                        getPageListData().get(position).getGroupName(), true);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
