/*
 * Lists brands for selection and returns the tapped brand's ID and name to the caller in the
 * result intent. The "isStore" extra picks the source. "1" loads the store brand list, and any
 * other value loads the business brand list. Both requests map their responses to the list
 * callback in the same way.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserJoinStoreSelectBrandAdapter;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.BrandInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Use : 选择品牌
 */
public class UserJoinStoreSelectBrandActivity extends HHSoftUIBaseListActivity<BrandInfo> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_brand_list));
        // Tapping the no-data view only switches back to the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The "isStore" extra must be present, since equals is called on its value.
        if (getIntent().getStringExtra("isStore").equals("1")){
            UserDataManager.storeBrandList((call, response) -> {
                // Code 100 passes the response object as the list; any other code passes an empty
                // list, and a network failure passes null.
                if (response.code == 100) {
                    callBack.callBack(response.object);
                } else {
                    callBack.callBack(new ArrayList());
                }
            }, (call, t) -> {
                callBack.callBack(null);
            });
        }else {
            UserDataManager.businessBrandList((call, response) -> {
                if (response.code == 100) {
                    callBack.callBack(response.object);
                } else {
                    callBack.callBack(new ArrayList());
                }
            }, (call, t) -> {
                callBack.callBack(null);
            });
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BrandInfo> pageListData) {
        return new UserJoinStoreSelectBrandAdapter(getPageContext(), pageListData);
    }

    @Override
    protected void itemClickListener(int position) {
        // The caller reads the choice from the "brandID" and "brandName" extras.
        Intent intent = new Intent();
        intent.putExtra("brandID", getPageListData().get(position).getBrandID());
        intent.putExtra("brandName", getPageListData().get(position).getBrandName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list.
        return 16;
    }
}
