/*
 * A two-level picker for store classes that reuses itself. Opened without "grade", it lists the
 * top-level classes. A tap there starts a second instance with the tapped position as its grade.
 * That instance fetches the same list and shows only that entry's second-level classes. A tap on a
 * second-level entry returns classID and className. The first instance passes any RESULT_OK result
 * on to its own caller and finishes, so both screens close together.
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
 * @Use : 店铺分类
 */
public class UserJoinStoreSelectClassActivity extends HHSoftUIBaseListActivity<StoreSortInfo> {

    /**
     * -1 means the top level; any other value is an index into the top-level list of the response.
     */
    private int grade;

    /**
     * Request code used when the second-level instance is started; onActivityResult does not check
     * it.
     */
    private static final int SELECT_SECOND = 0x000b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_divide_class));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        grade = getIntent().getIntExtra("grade", -1);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        StoreDataManager.storeSort("0", (call, response) -> {
            if (response.code == 100) {
                // The top level shows the whole response list; a second-level instance shows one
                // entry's sublist.
                if (grade == -1) {
                    callBack.callBack(response.object);
                } else {
                    // E.g. grade 2 takes the third top-level entry and shows its getListSecond;
                    // this needs the list to keep the order it had when the first instance showed
                    // it.
                    callBack.callBack(((StoreSortInfo) ((List) response.object).get(grade)).getListSecond());
                }
            } else {
                callBack.callBack(new ArrayList<>());
            }
        }, (call, t) -> {
            callBack.callBack(null);
        });
    }

    @Override
    protected BaseAdapter instanceAdapter(List pageListData) {
        return new UserJoinStoreSelectTypeAdapter(getPageContext(), pageListData);
    }

    @Override
    protected void itemClickListener(int position) {
        // A tap at the top level opens the next level instead of returning a result.
        if (grade == -1) {
            Intent intent = new Intent(getPageContext(), UserJoinStoreSelectClassActivity.class);
            intent.putExtra("grade", position);
            startActivityForResult(intent, SELECT_SECOND);
        } else {
            Intent intent = new Intent();
            intent.putExtra("classID", getPageListData().get(position).getStoreClassID());
            intent.putExtra("className", getPageListData().get(position).getStoreClassName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; pressing back gives RESULT_CANCELED and leaves this
        // top-level list open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("classID", data.getStringExtra("classID"));
            intent.putExtra("className", data.getStringExtra("className"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list.
        return 16;
    }
}
