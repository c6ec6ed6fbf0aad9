/*
 * Lists the stores the user has collected, 16 per page, requested from
 * StoreDataManager.storeCollectList with the user id, page index and the stored latitude and
 * longitude. Code 100 passes the response object to the base list's callback, 101 an empty list,
 * and any other code or a network failure null. Rows are drawn by StoreListAdapter, and a tap
 * opens that store in StoreInfoActivity.
 */
package com.quataren.xiangtu.fragment.store;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.adapter.store.StoreListAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreUserCollectListFragment extends HHSoftUIBaseListFragment<StoreListInfo> {
    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Only the page index is sent to storeCollectList; this size is not part of the request.
        return 16;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("storeCollectList", StoreDataManager.storeCollectList(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex() + "", UserInfoUtils.getLat(getPageContext()), UserInfoUtils.getLng(getPageContext()),
                (call, response) -> {
                    if (100 == response.code) {
                        // The response object is passed on unchecked, so it must be a list of
                        // StoreListInfo for the adapter to work.
                        callBack.callBack(response.object);
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StoreListInfo> pageList) {
        return new StoreListAdapter(getPageContext(), pageList);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
        intent.putExtra("storeID", getPageListData().get(position).getStoreID());
        // Every row opens with moduleID "0" and mark "1", whatever the store's own fields say.
        intent.putExtra("moduleID", "0");
        intent.putExtra("mark", "1");
        startActivity(intent);
    }
}
