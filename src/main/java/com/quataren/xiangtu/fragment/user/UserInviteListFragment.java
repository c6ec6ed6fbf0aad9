/*
 * Loads the user's invitees page by page through UserDataManager.getInviteList, sixteen at a time,
 * and shows them with UserInviteListAdapter on a padded list with its own background. Each
 * response and each failure is also passed to the host through GetFriendsList, so the host
 * activity must implement that interface.
 */
package com.quataren.xiangtu.fragment.user;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserInviteListAdapter;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

// 个人中心-邀请-列表
public class UserInviteListFragment extends HHSoftUIBaseListFragment<UserInfo> {
    private GetFriendsList getFriendsList;

    public interface GetFriendsList {
        void success(HHSoftBaseResponse response);

        void failed();
    }

    @Override
    public void onAttach(Context context) {
        // The cast fails with ClassCastException if the host Context does not implement
        // GetFriendsList, so attaching to any other host crashes.
        getFriendsList = (GetFriendsList) context;
        super.onAttach(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().topView().setVisibility(View.GONE);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

        // Sixteen dp on the left and right and fourteen dp on top and bottom, converted to pixels
        // for the current screen density.
        int paddingLR = HHSoftDensityUtils.dip2px(getPageContext(), 16);
        int paddingTB = HHSoftDensityUtils.dip2px(getPageContext(), 14);

        getPageListView().setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        getPageListView().setBackground(getResources().getDrawable(R.drawable.user_invite_list_bg));
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        Call<String> friendsList = UserDataManager.getInviteList(userID, getPageIndex(), getPageSize(), (call, response) -> {
            // The host is told about every response before its code is checked, so it also sees
            // 101 and error responses.
            getFriendsList.success(response);
            if (100 == response.code) {
                // On code 100 the payload is a UserInfo whose getUserlist() supplies the page's
                // rows; code 101 yields an empty page.
                callBack.callBack(((UserInfo) response.object).getUserlist());
            } else if (101 == response.code) {
                callBack.callBack(new ArrayList<>());
            } else {
                // Other codes show the server message. A network failure, below, only notifies the
                // host and passes null, without a toast.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                callBack.callBack(null);
            }
        }, (call, t) -> {
            getFriendsList.failed();
            callBack.callBack(null);
        });
        addRequestCallToMap("getInviteList", friendsList);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserInfo> list) {
        return new UserInviteListAdapter(getContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void itemClickListener(int position) {
    }
}
