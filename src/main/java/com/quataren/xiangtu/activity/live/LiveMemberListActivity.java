/*
 * Lists the members of one live session in 16-row pages, and lets the user follow or unfollow a
 * member from each row. getListData sends the user ID, the "liveRecordID" intent extra, page index
 * and page size, and hands response.object to the callback on any result code, or null on a
 * network error. A click on a row's button calls follow, which picks a follow type from the
 * member's current isFollow value, sends it through CommonReqUtils, and on a non-empty reply
 * stores the new value and redraws the list.
 */
package com.quataren.xiangtu.activity.live;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.live.LiveMemberListAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveMemberInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 直播成员列表
 */
public class LiveMemberListActivity extends HHSoftUIBaseListActivity<LiveMemberInfo> {

    /**
     * Kept so follow can redraw the rows once the follow status changes.
     */
    private LiveMemberListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题栏
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.live_member_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("liveMemberList", LiveDataManager.liveMemberList(UserInfoUtils.getUserID(getPageContext()),
                getIntent().getStringExtra("liveRecordID"), getPageIndex() + "", getPageSize() + "",
                (call, response) -> callBack.callBack(response.object), (call, error) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<LiveMemberInfo> list) {
        adapter = new LiveMemberListAdapter(getPageContext(), list, new IAdapterViewClickListener() {

            @Override
            public void adapterClickListener(int position, View view) {
                // The row position is used as an index into getPageListData() to find the member
                // to follow or unfollow.
                follow(getPageListData().get(position));
            }

            @Override
            public void adapterClickListener(int position, int subPosition, View view) {

            }
        });
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {

    }

    private void follow(final LiveMemberInfo info) {
        // Type "2" is sent when isFollow is "0" or "3"; any other value, including null, sends
        // type "1".
        String type = "1";
        if ("0".equals(info.getIsFollow()) || "3".equals(info.getIsFollow())) {
            type = "2";
        }
        // The callback's object is cast to String; an empty or null result leaves the row's
        // isFollow unchanged and skips the redraw.
        addRequestCallToMap("editUserFollowStatus", CommonReqUtils.editUserFollowStatus(getPageContext(), info.getUserID(), type, object -> {
            String isFollow = (String) object;
            if (!TextUtils.isEmpty(isFollow)) {
                info.setIsFollow(isFollow);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    protected int getPageSize() {
        // Sets 16 rows per page; the same value is sent as the page size in getListData.
        return 16;
    }
}
