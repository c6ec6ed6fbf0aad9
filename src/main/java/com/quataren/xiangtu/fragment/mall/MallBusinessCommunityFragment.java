/*
 * Shows community entries for the business whose ID arrives in the arguments, paged sixteen at a
 * time through HHSoftUIBaseListFragment. getListData requests the base class's current page for
 * that business and hands the result, or null on failure, to the base class's callback. onRefresh
 * reloads from page 1 when called from outside, and taps on entries do nothing.
 */
package com.quataren.xiangtu.fragment.mall;

import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallBusinessCommunityAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.BusinessCommunityInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;

import java.util.List;

import retrofit2.Call;

/**
 * Description :  商家 社区 fragment
 */

public class MallBusinessCommunityFragment extends HHSoftUIBaseListFragment<BusinessCommunityInfo> {


    //商家ID
    private String businessID;

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding "businessID".
        businessID = getArguments().getString("businessID");
        getPageListView().setBackgroundColor(getResources().getColor(R.color.transparent));
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Both callbacks feed the same base callback, with null standing for a failed request.
        Call call = MallDataManager.getBusinessCommunityInfo(getPageIndex(), getPageSize(), businessID,
                (call1, response) -> callBack.callBack(response.object),
                (call12, e) -> callBack.callBack(null));
        addRequestCallToMap("getBusinessCommunityInfo", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BusinessCommunityInfo> list) {
        return new MallBusinessCommunityAdapter(getPageContext(), list);
    }


    @Override
    protected int getPageSize() {
        return 16;
    }

    public void onRefresh() {
        setPageIndex(1);

        onPageLoad();
    }

    @Override
    protected void itemClickListener(int position) {

    }
}
