/*
 * Paged list of users, showing either the people the user follows (intent extra mark "1") or the
 * user's fans (any other mark). getListData fetches each page of 16 with mark and updates the
 * title with the count from the response. instanceAdapter builds the adapter whose button taps
 * follow or unfollow a user through followOrCancelFollow. Tapping a row opens that user's profile,
 * and returning from it reloads the list.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.adapter.user.UserFollowOrFansListAdapter;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:查看我的关注或查看我的粉丝
 *
 */
public class UserFollowOrFansActivity extends HHSoftUIBaseListActivity<UserInfo> {

    /**
     * Request code for the profile screen; any return with it, whatever the result code, reloads
     * the list.
     */
    private static final int ON_PAGELOAD=1;
    private List<UserInfo> userInfos;
    /**
     * mark selects the list type ("1" means followed users); title holds the string resource used
     * as a format with a count placeholder.
     */
    private String mark, title = "";
    private int count = 0 ;
    private UserFollowOrFansListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getStringExtra("mark");
        title = getString("1".equals(mark) ? R.string.my_attention:R.string.my_fans);
        // Until data arrives, the title shows only the text before "("; the string resource must
        // contain "(", or substring fails with index -1.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),title.substring(0,title.indexOf("(")));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        // Tapping the no-data view puts the page back into the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {

        // Code 100 hands the page to the callback and puts the count from the first entry's ffNum
        // into the title; code 101 gives an empty list and a title without count; other codes and
        // network failures pass null.
        addRequestCallToMap("getUserFollowOrFansList", UserDataManager.getUserFollowOrFansList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), getPageSize(),
                mark , (call, response) -> {
                    if (response.code == 100) {
                        userInfos = (List<UserInfo>) response.object;
                        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),String.format(title,userInfos.get(0).getFfNum()));
                        callBack.callBack(userInfos);
                    } else if (response.code == 101) {
                        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),title.substring(0,title.indexOf("(")));
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, e) -> callBack.callBack(null)));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserInfo> mList) {
        // Reads userInfos from the last successful load, so this relies on a code-100 response
        // having arrived first; an unparsable count falls back to 0.
        count = TurnsUtils.getInt(userInfos.get(0).getFfNum(), 0);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),String.format(getString("1".equals(mark) ? R.string.my_attention : R.string.my_fans), count + ""));
        adapter = new UserFollowOrFansListAdapter(getPageContext(), mList, new IAdapterViewClickListener() {
            // Held on the listener so the dialog callback, which runs later, sees the value chosen
            // at tap time.
            String markType = "";
            @Override
            public void adapterClickListener(int position, View view) {
                //点击去关注或者取消关注
                String userID = getPageListData().get(position).getUserID();
                // In the followed list every tap asks to unfollow with "2". In the fans list a
                // user with isFollowed "0" is followed ("1") at once, while anyone else needs
                // confirming to unfollow ("2").
                if ("1".equals(mark)) {
                    DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_follow),
                            (dialog, which) -> {
                                if (which == HHSoftDialogActionEnum.POSITIVE)
                                    followOrCancelFollow(userID, "2", position);
                            });
                } else {
                    markType = "0".equals(getPageListData().get(position).getIsFollowed()) ? "1" : "2";
                    if ("2".equals(markType)) {
                        //点击取消关注
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_follow),
                                (dialog, which) -> {
                                    if (which == HHSoftDialogActionEnum.POSITIVE)
                                        followOrCancelFollow(userID, markType, position);
                                });
                    } else {
                        //点击去关注
                        followOrCancelFollow(userID, markType, position);
                    }
                }
            }

            @Override
            public void adapterClickListener(int position, int whichView, View view) {
            }
        },mark);
        return adapter;
    }

    /**
     * A non-empty string from editUserFollowStatus counts as success. In the followed list the
     * item is marked unfollowed and the whole list reloads, so that user drops out. In the fans
     * list the flag is flipped in place and only the adapter is redrawn, keeping the scroll
     * position.
     */
    private void followOrCancelFollow(String userID, String markType, int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        CommonReqUtils.editUserFollowStatus(getPageContext(), userID, markType, str -> {
            if (!TextUtils.isEmpty((String) str)) {
                //1 将关注置为0 2 将取消关注置为1
                if ("1".equals(mark)) {
                    //关注页面取消关注刷新页面
                    getPageListData().get(position).setIsFollowed("0");
                    onPageLoad();
                } else {
                    if ("0".equals(getPageListData().get(position).getIsFollowed())) {
                        getPageListData().get(position).setIsFollowed("1");
                    } else {
                        getPageListData().get(position).setIsFollowed("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int getPageSize() {
        // 16 users per page, passed to the request through getPageSize.
        return 16;
    }

    @Override
    protected void itemClickListener(int position) {
        // The profile screen is opened for a result so that follow changes made there show up
        // after the reload below.
        Intent intent=new Intent(getPageContext(),FriendInfoActivity.class);
        intent.putExtra("puserID",getPageListData().get(position).getUserID());
        startActivityForResult(intent,ON_PAGELOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==ON_PAGELOAD){
            onPageLoad();
        }
    }
}
