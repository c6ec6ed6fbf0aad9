/*
 * Shows the signed-in user's followed anchors as a paged list, plugging into the base list
 * activity's hooks for loading a page, building the adapter and handling row taps. Each page is
 * requested with the user ID, getPageIndex() and a page size of 16, and the reply is mapped to a
 * single callback value: the returned list on code 100, an empty list on 101, and null for any
 * other code or a network error. A tap on a row either opens live details, shows a toast, or opens
 * the anchor's profile, depending on the row's broadcast and join flags.
 */
package com.quataren.xiangtu.activity.live;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.adapter.live.LiveAttentionAnchorListAdapter;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的主播列表
 */
public class LiveAttentionAnchorListActivity extends HHSoftUIBaseListActivity<LiveInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置标题栏
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.live_attention_anchor));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // 设置点击事件
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, (View v) -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 加载数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The request is stored under the key "liveAttentionAnchorList" in the request map; page
        // index and size go out as strings.
        addRequestCallToMap("liveAttentionAnchorList", LiveDataManager.liveAttentionAnchorList(UserInfoUtils.getUserID(getPageContext()), getPageIndex() + "",
                getPageSize() + "", (call, response) -> {
                    if (100 == response.code) {
                        callBack.callBack(response.object);
                    } else if (101 == response.code) {
                        // Code 101 is passed on as an empty list, while other codes and the error
                        // path pass null, so the callback can tell "nothing found" apart from a
                        // failure.
                        callBack.callBack(new ArrayList<LiveInfo>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, error) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<LiveInfo> list) {
        return new LiveAttentionAnchorListAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        LiveInfo info = getPageListData().get(position);
        // Only broadcast state "1" with join flag "1" leads to live details; state "1" without
        // join flag "1" only shows a toast, and any other state opens the profile.
        if ("1".equals(info.getLiveBroadcastState())) {
            if ("1".equals(info.getIsJoin())) {
                // CommonReqUtils builds the details call from the broadcast ID, and it is tracked
                // in the request map under "liveDetails".
                addRequestCallToMap("liveDetails", CommonReqUtils.liveDetails(getPageContext(), info.getLiveBroadcastID()));
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_course_unsign);
            }
        } else {
            Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
            // The profile screen receives the anchor's user ID under the extra key "puserID".
            intent.putExtra("puserID", info.getUserID());
            startActivity(intent);
        }
    }

    @Override
    protected int getPageSize() {
        // Overrides the base page size, so every request asks for 16 rows per page.
        return 16;
    }
}
