/*
 * Lists group-buy orders for the "goodsID" intent extra as a paged list of 16 items, built on the
 * framework list activity. getListData fetches a page and hands the result to the framework
 * callback, and instanceAdapter wraps the page data in an adapter whose refresh callback reloads
 * from page 1. Tapping an item opens the invitation page for that order once the user is logged
 * in, and onDestroy stops the adapter's timers.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.adapter.mall.MallMakeGroupAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.MakeGroupInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.List;

import retrofit2.Call;

/**
 * 拼团
 */
public class MallMakeGroupActivity extends HHSoftUIBaseListActivity<MakeGroupInfo> {
    private MallMakeGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTextView = topViewManager().titleTextView();
        String title = getString(R.string.mall_make_group_list);
        SystemUtils.setTextGradientColor(titleTextView, title);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Tapping the no-data view switches the page back to the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String goodsID = getIntent().getStringExtra("goodsID");
        String userID = UserInfoUtils.getUserID(getPageContext());
        Call<String> call = MallDataManager.getGroupOrderList(getPageIndex(), getPageSize(), goodsID, userID, (call1, response) -> {
            // Passes on the response object whatever the response code is; a network error passes
            // null instead.
            callBack.callBack(response.object);
        }, (call1, error) -> {
            callBack.callBack(null);
        });
        addRequestCallToMap("getGroupOrderList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MakeGroupInfo> pageListData) {
        // Refresh callback: resets to the first page and reloads the whole list.
        adapter = new MallMakeGroupAdapter(getPageContext(), pageListData, () -> {
            setPageIndex(1);
            onPageLoad();
        }, "2");
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        boolean isLogin = UserInfoUtils.isLogin(getPageContext());
        // Guests are sent to login instead of the order, and the tapped item is not opened.
        if (!isLogin) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
            return;
        }
        Intent intent = new Intent(getPageContext(), MallInvitationFriendsActivity.class);
        intent.putExtra("orderID", getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            // The adapter is null if no data was ever shown, which is why it is checked before its
            // timers are cancelled.
            adapter.cancelAllTimers();
        }
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
