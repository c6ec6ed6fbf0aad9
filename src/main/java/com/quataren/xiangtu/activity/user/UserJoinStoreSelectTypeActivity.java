/*
 * A two-level picker for store types, built the same way as the class picker but using the
 * storeType request and the "TypeID" and "TypeName" extras. A top-level tap opens a second
 * instance with the tapped position as grade. That instance shows the chosen entry's second-level
 * list. A second-level tap returns the choice, which the first instance passes on before
 * finishing. Code 101 gives an empty list, and any other code or a failure gives null.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserJoinStoreSelectTypeAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Use : 选择类型
 */
public class UserJoinStoreSelectTypeActivity extends HHSoftUIBaseListActivity<StoreSortInfo> {

    /**
     * -1 means the top level; otherwise it is the index of the top-level entry whose sublist is
     * shown.
     */
    private int grade;

    /**
     * Request code for the second-level instance; the result handler ignores it.
     */
    private static final int SELECT_SECOND = 0x000b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.select_type));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        grade = getIntent().getIntExtra("grade", -1);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The request is registered under the key "storeSort" with the base activity.
        addRequestCallToMap("storeSort", StoreDataManager.storeType("0", "0", (call, response) -> {
            if (100 == response.code) {
                if (grade == -1) {
                    callBack.callBack(response.object);
                } else {
                    // E.g. grade 0 shows the first top-level entry's second-level list from this
                    // fresh response.
                    callBack.callBack(((StoreSortInfo) ((List) response.object).get(grade)).getListSecond());
                }
            } else if (101 == response.code) {
                callBack.callBack(new ArrayList<>());
            } else {
                callBack.callBack(null);
            }
        }, (call, t) -> {
            callBack.callBack(null);
        }));
    }

    @Override
    protected BaseAdapter instanceAdapter(List pageListData) {
        return new UserJoinStoreSelectTypeAdapter(getPageContext(), pageListData);
    }

    @Override
    protected void itemClickListener(int position) {
        // Only the top level opens another instance; the second level returns the choice.
        if (grade == -1) {
            Intent intent = new Intent(getPageContext(), UserJoinStoreSelectTypeActivity.class);
            intent.putExtra("grade", position);
            startActivityForResult(intent, SELECT_SECOND);
        } else {
            Intent intent = new Intent();
            intent.putExtra("TypeID", getPageListData().get(position).getStoreClassID());
            intent.putExtra("TypeName", getPageListData().get(position).getStoreClassName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the child's type ID and name unchanged, so the caller receives them from this
        // instance.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("TypeID", data.getStringExtra("TypeID"));
            intent.putExtra("TypeName", data.getStringExtra("TypeName"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getPageSize() {
        // This page size is 0, while the sibling pickers report 16.
        return 0;
    }
}
