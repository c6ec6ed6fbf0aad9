/*
 * Lists stores matching a search keyword on top of the paged list base class. getListData requests
 * one page of 16 stores filtered by the keyword, the module and the user's stored longitude and
 * latitude. instanceAdapter wraps the results in a StoreListAdapter, and tapping a row opens that
 * store's info page.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.store.StoreListAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreSearchResultActivity extends HHSoftUIBaseListActivity<StoreListInfo> {
    //搜索关键词
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.store_store);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        //设置文字渐变色
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_store));
        keyWord = getIntent().getStringExtra("keyWord");
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // A missing or empty module ID is sent as "0".
        String moduleID = getIntent().getStringExtra("moduleID");
        if (TextUtils.isEmpty(moduleID)){
            moduleID = "0";
        }
        addRequestCallToMap("storeList", StoreDataManager.storeList("0","0",moduleID,
                UserInfoUtils.getLng(getPageContext()), UserInfoUtils.getLat(getPageContext()),"0",
                getPageIndex()+"",getPageSize()+"", keyWord, (call, response) -> {
            // Code 100 passes the page of stores on, 101 passes an empty list as an empty result,
            // and any other code or a request failure passes null.
            if (100 == response.code) {
                callBack.callBack(response.object);
            } else if (101 == response.code) {
                callBack.callBack(new ArrayList());
            } else {
                callBack.callBack(null);
            }
        }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StoreListInfo> list) {
        return new StoreListAdapter(getPageContext(),list);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void itemClickListener(int position) {
        // mark "1" is sent together with the tapped store's ID, which is read from the base
        // class's loaded list at the same position.
        Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
        //直接跳转到对应的页面
        intent.putExtra("mark", "1");
        intent.putExtra("storeID", getPageListData().get(position).getStoreID());
        startActivity(intent);
    }
}
