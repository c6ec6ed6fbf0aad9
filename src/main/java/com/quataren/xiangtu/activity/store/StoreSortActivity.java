/*
 * Shows store categories in one unpaged list. The intent's mark decides the request: mark "0"
 * calls storeSort, and any other mark calls storeType. The same mark is handed to
 * StoreSortFirstAdapter, which builds the rows. Rows have no click action on this screen.
 */
package com.quataren.xiangtu.activity.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.store.StoreSortFirstAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有分类
 */
public class StoreSortActivity extends HHSoftUIBaseListActivity<StoreSortInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.store_all_sort);
        topViewManager().titleTextView().setTypeface(topViewManager().titleTextView().getTypeface(), Typeface.BOLD);
        //设置文字渐变色
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_all_sort));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The intent must carry mark, since equals is called on it directly. Both branches map
        // codes the same way: 100 passes the data on, 101 passes an empty list, and any other code
        // or a failure passes null.
        String mark = getIntent().getStringExtra("mark");
        if (mark.equals("0")) {
            //全部分类
            addRequestCallToMap("storeSort", StoreDataManager.storeSort("0", (call, response) -> {
                if (100 == response.code) {
                    callBack.callBack(response.object);
                } else if (101 == response.code) {
                    callBack.callBack(new ArrayList());
                } else {
                    callBack.callBack(null);
                }
            }, (call, t) -> callBack.callBack(null)));
        } else {
            addRequestCallToMap("storeType", StoreDataManager.storeType("0", "0", (call, response) -> {
                if (100 == response.code) {
                    callBack.callBack(response.object);
                } else if (101 == response.code) {
                    callBack.callBack(new ArrayList());
                } else {
                    callBack.callBack(null);
                }
            }, (call, t) -> callBack.callBack(null)));
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StoreSortInfo> pageListData) {
        return new StoreSortFirstAdapter(getPageContext(), pageListData, getIntent().getStringExtra("mark"));
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        // Integer.MAX_VALUE as the page size means every category is expected to arrive as a
        // single page.
        return Integer.MAX_VALUE;
    }

}
