/*
 * Pages through one kind of wallet or points log, chosen by the "type" extra. The same extra picks
 * the page title and the list adapter. The base list activity calls getListData with its page
 * index and size and builds the adapter from the loaded items, and type is forwarded unchanged to
 * the log request.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserExpenseLogListAdapter;
import com.quataren.xiangtu.adapter.user.UserRechargeOrIntegralLogListAdapter;
import com.quataren.xiangtu.adapter.user.UserWithdrawalLogListAdapter;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserLogInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包和积分记录，参数type：1消费记录 2充值记录 3提现记录 4积分记录，作为mark传给记录接口
 */
public class UserRecordActivity extends HHSoftUIBaseListActivity<UserLogInfo> {
    /**
     * Read once in onCreate and used by both getListData and instanceAdapter. A missing or unknown
     * value gets the expense title and the shared recharge/points adapter.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        int titleID;
        if ("2".equals(type)) {
            titleID = R.string.user_record_recharge;
        } else if ("3".equals(type)) {
            titleID = R.string.user_record_withdraw;
        } else if ("4".equals(type)) {
            titleID = R.string.user_record_integral;
        } else {
            titleID = R.string.user_record_expense;
        }
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(titleID));
        // Tapping the empty-state view switches back to the loading state, which is the same call
        // that starts the first load below.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        addRequestCallToMap("getUserLogInfo", UserDataManager.getUserLogInfo(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex(), getPageSize(), type, (call, response) -> {
                    // A non-100 code is passed on as an empty list, while a network failure is
                    // passed on as null. The base list handling therefore receives two distinct
                    // outcomes.
                    if (response.code == 100) {
                        callBack.callBack(response.object);
                    } else {
                        callBack.callBack(new ArrayList<>());
                    }
                }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserLogInfo> list) {
        if ("1".equals(type)) {
            return new UserExpenseLogListAdapter(getPageContext(), list);
        } else if ("3".equals(type)) {
            return new UserWithdrawalLogListAdapter(getPageContext(), list);
        }
        // Types 2, 4 and any other value share this adapter, which is given type as well.
        return new UserRechargeOrIntegralLogListAdapter(getPageContext(), list, type);
    }
}
