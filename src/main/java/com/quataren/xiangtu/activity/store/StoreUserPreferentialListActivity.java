package com.quataren.xiangtu.activity.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.store.StoreUserPreferentialAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreUserPreferentialInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current user's offers as a paged list through the base list activity. getListData
 * requests one page by user ID and page index and passes the result to the base class callback.
 * instanceAdapter wraps the loaded items in StoreUserPreferentialAdapter, and item clicks do
 * nothing.
 */
public class StoreUserPreferentialListActivity extends HHSoftUIBaseListActivity<StoreUserPreferentialInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.my_preferential);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
                getString(R.string.my_preferential));
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Page size for the base class paging; the request itself sends only the page index.
        return 16;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Code 100 passes the server's list and code 101 passes an empty list. Any other code or a
        // transport failure passes null, so the callback can tell an empty page from a failed one.
        addRequestCallToMap("storePreferList", StoreDataManager.storePreferList(
                UserInfoUtils.getUserID(getPageContext()), "" + getPageIndex(),
                (call, response) -> {
                    if (100 == response.code) {
                        callBack.callBack(response.object);
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StoreUserPreferentialInfo> infoList) {
        return new StoreUserPreferentialAdapter(getPageContext(), infoList);
    }

    @Override
    protected void itemClickListener(int position) {

    }
}
