/*
 * Lists the businesses the current user has collected, sixteen per page, with paging, adapter
 * wiring and load states left to HHSoftUIBaseListFragment. getListData asks MallDataManager for
 * the page the base class is on and hands the result, or null on failure, to the base class's
 * callback. Tapping a business opens its shop for a result. A RESULT_OK return reloads the list
 * from page 1.
 */
package com.quataren.xiangtu.fragment.mall;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.adapter.mall.MallBusinessCollectAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.BusinessInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

import retrofit2.Call;

/**
 * describe:商家收藏页面
 **/

public class MallBusinessCollectFragment extends HHSoftUIBaseListFragment<BusinessInfo> {

    //请求码
    private static final int REQUEST_CODE_COLLECT = 10;

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        // Adds a 7dp top gap, converted to pixels for the current screen density.
        getPageListView().setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 7), 0, 0);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Both paths end in the same callback: the response object on success, or null on a failed
        // call. The user ID is read from stored user info on every page request.
        Call call = MallDataManager.getBusinessCollectList(UserInfoUtils
                        .getUserID(getPageContext()), getPageIndex(), getPageSize(),
                (call1, response) -> callBack.callBack(response.object),
                (call12, e) -> callBack.callBack(null));
        addRequestCallToMap("getGoodsCollectList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BusinessInfo> list) {
        return new MallBusinessCollectAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
        // The business is looked up by the clicked position in the list the base class has loaded.
        intent.putExtra("businessID", getPageListData().get(position).getBusinessID());
        startActivityForResult(intent, REQUEST_CODE_COLLECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the shop started with REQUEST_CODE_COLLECT reloads. Any
        // other result leaves the loaded pages as they are.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_COLLECT == requestCode) {
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
