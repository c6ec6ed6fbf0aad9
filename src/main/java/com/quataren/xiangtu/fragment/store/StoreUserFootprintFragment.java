/*
 * Lists the user's store footprints through MallDataManager.getFootprintInfoListAsync, sending the
 * user id, page index, page size, the fixed value "2" and the stored latitude and longitude. Code
 * 100 passes the response object to the base list's callback, 101 an empty list, and any other
 * code or a network failure null. Rows are drawn by StoreListAdapter, and a tap opens
 * StoreInfoActivity with a mark chosen per row.
 */
package com.quataren.xiangtu.fragment.store;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.adapter.store.StoreListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreUserFootprintFragment extends HHSoftUIBaseListFragment<StoreListInfo> {
    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Unlike the collected-store list, the page size also goes to the server, so changing
        // getPageSize changes both what is asked for and the base list's paging.
        addRequestCallToMap("getFootprintInfoListAsync", MallDataManager.getFootprintInfoListAsync(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex(), getPageSize(), "2", UserInfoUtils.getLat(getPageContext()), UserInfoUtils.getLng(getPageContext()),
                (call, response) -> {
                    if (100 == response.code) {
                        // The response object is passed on unchecked and must be a list of
                        // StoreListInfo.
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
        // Footprint rows carry the store id in keyID, not in storeID.
        intent.putExtra("storeID", getPageListData().get(position).getKeyID());
        // mark is "1" only when isGeneral equals "1"; any other value, null included, gives "2".
        intent.putExtra("mark",!"1".equals(getPageListData().get(position).getIsGeneral())?"2":"1");
        startActivity(intent);
    }
}
