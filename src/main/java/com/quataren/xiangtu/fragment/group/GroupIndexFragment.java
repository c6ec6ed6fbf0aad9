/*
 * Shows the signed-in user's friends as a sorted index list, with a link to the user's groups, a
 * friend count footer and tap-to-chat on each friend. onCreate builds the views, registers with
 * EventBus and sets the LOADING state; onPageLoad fetches the friend index and setValueByModel
 * rebuilds the list and count. The list is fetched again when the fragment becomes visible after
 * its first visibility callback, and whenever a friend remark or friendship event arrives.
 * onDestroy unregisters from EventBus, pairing with the registration in onCreate.
 */
package com.quataren.xiangtu.fragment.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.GroupUserGroupListActivity;
import com.quataren.xiangtu.adapter.group.FriendListAdapter;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgUserRelation;
import com.quataren.xiangtu.model.viewmodel.FriendIndexInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.indexlistview.HHIndexListView;
import com.quataren.xiangtu.view.indexlistview.Indexables;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentim.TIMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class description：   社区里面的内容
 */
public class GroupIndexFragment extends HHSoftUIBaseLoadFragment {

    private View footerView;
    private TextView groupTextView, contactCountTextView;
    private HHIndexListView indexListView;
    private FriendIndexInfo indexInfo;
    private List<Indexables> userRelationList;

    /**
     * Lets the first visibility callback pass without a reload.
     */
    private boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first call, whatever its value, only clears the flag; every later call with
        // isVisibleToUser true calls onPageLoad.
        if (isFirst) {
            isFirst = false;
        } else {
            if (isVisibleToUser) {
                onPageLoad();
            }
        }
    }

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        initView();
        registerEvent();
        // Tapping the no-data view puts the page back into LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v ->
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    @Override
    protected void onPageLoad() {
        // The second argument is sent as "0". Code 100 uses the returned model, replacing a null
        // friend list with an empty one so setValueByModel can sort it; 101 builds an empty model
        // with zero counts; any other code or a failure shows FAILED.
        addRequestCallToMap("friendIndexInfo", GroupDataManager.friendIndexInfo(UserInfoUtils.getUserID(getPageContext()),"0", (call, response) -> {
            if (100 == response.code) {
                indexInfo = (FriendIndexInfo) response.object;
                if(indexInfo.getFriendsList() == null ){
                    indexInfo.setFriendsList(new ArrayList<>());
                }
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                indexInfo = new FriendIndexInfo();
                indexInfo.setFriendNum("0");
                indexInfo.setGroupNum("0");
                indexInfo.setFriendsList(new ArrayList<>());
                setValueByModel();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValueByModel() {
        userRelationList = new ArrayList<>();
        // With the raw list, Collections.sort uses the elements' own ordering, so each friend must
        // be Comparable or sort throws ClassCastException; the sort reorders indexInfo's list in
        // place before it is copied.
        List friendsList = indexInfo.getFriendsList();
        Collections.sort(friendsList);
        userRelationList.addAll(friendsList);
        // A new adapter is set on every load instead of the old one being updated.
        indexListView.setAdapter(new FriendListAdapter(getPageContext(), userRelationList));
        // The count comes from the list size, not from the FriendNum field; with 3 friends the
        // format string receives 3.
        contactCountTextView.setText(String.format(getString(R.string.friend_count_format), userRelationList.size()));
    }

    private void initView() {
        //初始化用户列表main
        View view = View.inflate(getPageContext(), R.layout.group_fragment_home, null);
        //社区
        groupTextView = (TextView) getViewByID(view, R.id.tv_group_user);
        //好友列表
        indexListView = (HHIndexListView) getViewByID(view, R.id.listview_index);
        //找到容器
        containerView().addView(view);

        footerView = View.inflate(getPageContext(), R.layout.group_include_contact_bottom, null);
        contactCountTextView = (TextView) getViewByID(footerView, R.id.tv_friend_count);
        indexListView.addFooterView(footerView);

        //point 两个监听事件，一个是社区的监听事件，一个是列表的监听事件
        groupTextView.setOnClickListener(v -> startActivity(new Intent(getPageContext(), GroupUserGroupListActivity.class)));
        indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer comes after the friends, so with 5 friends its position is 5 and the
                // tap is ignored.
                if (position > userRelationList.size() - 1) {
                    return;
                }
                startChatActivity((MsgUserRelation) userRelationList.get(position));
            }
        });
    }

    /**
     * The chat title is the remark, or the nickname when the remark is empty; false is the flag
     * passed for one-to-one chats.
     */
    private void startChatActivity(MsgUserRelation userRelation) {
        //进入聊天页面
        TIMUtils.getInstance().startChatActivity(getPageContext(),
                userRelation.getUserID(),
                TextUtils.isEmpty(userRelation.getRemarks()) ? userRelation.getNickName() : userRelation.getRemarks(),
                false);
    }

    private void registerEvent() {
        // EventBus throws if the same object registers twice, so the check makes a repeated call
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and reloads the whole list after a friend's remark changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TIMEvent.TIMFriendRemarksEvent event) {
        if (event != null) {
            onPageLoad();
        }
    }

    /**
     * Runs on the main thread and reloads the list after a friendship change, such as a friend
     * being added or removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TIMEvent.TIMFriendshipEvent event) {
        if (event != null) {
            onPageLoad();
        }
    }
}
