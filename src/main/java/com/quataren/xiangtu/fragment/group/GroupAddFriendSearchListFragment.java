/*
 * Lists users matching a search keyword, page by page, and lets the user follow one or open their
 * profile. getListData sends the stored keyword, the current page index and a page size of 16,
 * then hands the base list fragment a list, an empty list or null. search stores a new keyword and
 * rewinds to page 1 so the next fetch uses it; a successful follow in attention also rewinds to
 * page 1 and reloads.
 */
package com.quataren.xiangtu.fragment.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.adapter.group.GroupAddFriendSearchListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgUserRelation;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class GroupAddFriendSearchListFragment extends HHSoftUIBaseListFragment<MsgUserRelation> {

    private String keyWords = "";

    @Override
    protected void onCreate() {
        super.onCreate();
        // Clears the inherited top bar so only the list shows inside the host page.
        topViewManager().topView().removeAllViews();
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        addRequestCallToMap("groupAddGroupSearchList", GroupDataManager.groupAddFriendSearchList(UserInfoUtils.getUserID(getPageContext()), keyWords,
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
    protected BaseAdapter instanceAdapter(List<MsgUserRelation> pageList) {
        return new GroupAddFriendSearchListAdapter(getPageContext(), pageList, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int groupPosition, View view) {
                // Only the child view tagged "attention" acts; other tagged views are ignored.
                String tag = (String) view.getTag();
                if ("attention".equals(tag)) {
                    attention(groupPosition);
                }
            }

            @Override
            public void adapterClickListener(int groupPosition, int childPosition, View view) {
            }
        });
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
        // The position indexes the loaded rows, so the profile opened belongs to that row's user.
        intent.putExtra("puserID", getPageListData().get(position).getUserID());
        startActivity(intent);
    }

    private void attention(int position) {
        String puserID = getPageListData().get(position).getUserID();
        // "1" is sent as the follow status; the callback gets the server's result as a String, and
        // only a non-empty one triggers the reload from page 1.
        addRequestCallToMap("editUserFollowStatus", CommonReqUtils.editUserFollowStatus(getPageContext(), puserID, "1", object -> {
            if(!TextUtils.isEmpty((String) object)) {
                setPageIndex(1);
                onPageLoad();
            }
        }));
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
