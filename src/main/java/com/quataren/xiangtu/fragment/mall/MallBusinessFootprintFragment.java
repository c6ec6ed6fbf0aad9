/*
 * Shows the current user's business footprint list, sixteen entries per page, with paging and load
 * states handled by HHSoftUIBaseListFragment. getListData requests the current page from
 * MallDataManager.getFootprintInfoListAsync with three fixed string arguments. It hands the
 * result, or null on failure, to the base class's callback. Tapping an entry opens the business
 * shop screen without awaiting a result, so the list is not reloaded on return.
 */
package com.quataren.xiangtu.fragment.mall;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.adapter.mall.MallBusinessFootprintAdapter;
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
 * describe:商家足迹页面
 **/

public class MallBusinessFootprintFragment extends HHSoftUIBaseListFragment<BusinessInfo> {

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        // Adds the same 7dp top gap as the collect list, converted to pixels.
        getPageListView().setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 7), 0, 0);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The three string literals are passed unchanged on every page; only the page index and
        // size vary between requests.
        Call call = MallDataManager.getFootprintInfoListAsync(UserInfoUtils
                        .getUserID(getPageContext()), getPageIndex(), getPageSize(),
                "1", "0", "0", (call1, response) -> callBack.callBack(response.object),
                (call12, e) -> callBack.callBack(null));
        // Stored under the name "getGoodsCollectList", the same name the collect fragment uses for
        // its request.
        addRequestCallToMap("getGoodsCollectList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BusinessInfo> list) {
        return new MallBusinessFootprintAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
        // The shop receives the entry's keyID under the "businessID" extra, whereas the collect
        // list sends getBusinessID.
        intent.putExtra("businessID", getPageListData().get(position).getKeyID());
        // Started without a request code, so returning from the shop does not refresh this list.
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
