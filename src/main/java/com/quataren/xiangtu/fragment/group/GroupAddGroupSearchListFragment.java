/*
 * Lists groups matching a search keyword, page by page, with a chat button and an add button on
 * each row. getListData sends the stored keyword, page index and a page size of 16, then hands the
 * base list fragment a list, an empty list or null. search stores a new keyword and rewinds to
 * page 1 so the next fetch uses it.
 */
package com.quataren.xiangtu.fragment.group;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.activity.group.GroupInfoActivity;
import com.quataren.xiangtu.adapter.group.GroupAddGroupSearchListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentim.TIMUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAddGroupSearchListFragment extends HHSoftUIBaseListFragment<MsgGroupInfo> {

    private String keyWords = "";

    @Override
    protected void onCreate() {
        super.onCreate();
        // Removes the inherited top bar's children, leaving the list alone in the host page.
        topViewManager().topView().removeAllViews();
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        // The request is stored under the same map key the friend search fragment uses; code 100
        // yields the groups, 101 an empty list, and any other code or a failure null.
        addRequestCallToMap("groupAddGroupSearchList", GroupDataManager.groupAddGroupSearchList(UserInfoUtils.getUserID(getPageContext()), keyWords,
                getPageIndex() + "", getPageSize() + "", (call, response) -> {
                    if(100 == response.code) {
                        back.callBack(response.object);
                    }else if(101 == response.code) {
                        back.callBack(new ArrayList<>());
                    } else {
                        back.callBack(null);
                    }
                }, (call, t) -> back.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MsgGroupInfo> pageList) {
        return new GroupAddGroupSearchListAdapter(getPageContext(), pageList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int groupPosition, View view) {
                String tag = (String) view.getTag();
                if ("chat".equals(tag)) {
                    // Opens the group's chat by its ID and name; the final true differs from the
                    // false passed for one-to-one chats in GroupIndexFragment.
                    TIMUtils.getInstance().
                            startChatActivity(getPageContext(),
                                    getPageListData().get(groupPosition).getGroupID(),
                                    getPageListData().get(groupPosition).getGroupName(), true);
                } else if ("add".equals(tag)) {
                    // No join happens here: the row's group ID is handed to GroupInfoActivity
                    // under "groupID".
                    Intent intent = new Intent(getPageContext(), GroupInfoActivity.class);
                    intent.putExtra("groupID", getPageListData().get(groupPosition).getGroupID());
                    startActivity(intent);
                }
            }

            @Override
            public void adapterClickListener(int groupPosition, int childPosition, View view) {
            }
        });
    }

    /**
     * Row taps do nothing; only the tagged buttons react.
     */
    @Override
    protected void itemClickListener(int position) {

    }

    public void search(String keywords) {
        this.keyWords = keywords;
        setPageIndex(1);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
