/*
 * Lists stores near the user's stored location and city, one page at a time. Tapping a store
 * returns its storeID and storeName to the caller with RESULT_OK and closes the screen.
 * getListData fetches a page using getPageIndex, and instanceAdapter gives the list base class its
 * row adapter.
 */
package com.quataren.xiangtu.activity.circle;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.circle.CircleCultureAddChooseStoreAdapter;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.model.viewmodel.CircleChooseStoreInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺（发布圈子、教练入驻的归属门店）：按当前位置和城市列出店铺，返回storeID、storeName
 */
public class CircleCultureAddChooseStoreActivity extends HHSoftUIBaseListActivity<CircleChooseStoreInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.circle_choose_store));
        // Tapping the empty view only switches the state back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Longitude is passed before latitude, and the page index is sent as a string.
        addRequestCallToMap("chooseStore", CircleDataManager.chooseStore(UserInfoUtils.getLng(getPageContext()),
                UserInfoUtils.getLat(getPageContext()), UserInfoUtils.getCityID(getPageContext()), getPageIndex() + "",
                (call, response) -> {
                    if (response.code == 100) {
                        callBack.callBack(response.object);
                    } else {
                        // A server error code hands the list an empty page, while a network
                        // failure hands it null.
                        callBack.callBack(new ArrayList<>());
                    }
                }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CircleChooseStoreInfo> list) {
        return new CircleCultureAddChooseStoreAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent();
        // These extra keys must match what CircleCultureAddActivity reads: storeID and storeName.
        intent.putExtra("storeID", getPageListData().get(position).getStoreID());
        intent.putExtra("storeName", getPageListData().get(position).getStoreName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 接口每页固定16条
     */
    @Override
    protected int getPageSize() {
        return 16;
    }
}
