/*
 * Shows the user's saved addresses as a paged list. From this list the user can add an address,
 * edit one, delete one by swiping, and, when launched in choose mode, pick one to return. The base
 * swipe-list class drives paging: it calls getListData for each page and builds rows through
 * instanceAdapter. Add and edit open MallAddressAddActivity with separate request codes, and
 * either one returning RESULT_OK reloads the list through onPageLoad. A delete goes swipe item,
 * then confirmation dialog, then request, then an EventBus event and a reload.
 */
package com.quataren.xiangtu.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallAddressListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.event.Event;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.activity.HHSoftUIBaseSwipeListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.swipe.SwipeMenu;
import com.zenvirix.view.swipe.SwipeMenuItem;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MallAddressListActivity extends HHSoftUIBaseSwipeListActivity<UserAddressInfo> {

    private MallAddressListAdapter adapter;
    /**
     * Separate request codes for the add and edit launches; onActivityResult reloads the list
     * after either one succeeds.
     */
    private static final int ADDRESS_ADD = 0;
    private static final int ADDRESS_EDIT = 1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        topViewManager().lineView().setVisibility(View.GONE);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_receive_address));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // The top bar's more button shows an add icon and opens the form in add mode.
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_address_add, 0, 0, 0);
        topViewManager().moreTextView().setOnClickListener(view -> {
            Intent i = new Intent(getPageContext(), MallAddressAddActivity.class);
            i.putExtra("isEdit", false);
            startActivityForResult(i, ADDRESS_ADD);
        });
        initListeners();
        // The page starts in the loading state before any data arrives.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 获取地址列表
     */
    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Requests the base class's current page. Any response hands response.object to the base
        // callback whatever its code, and a transport failure hands it null.
        String userId = UserInfoUtils.getUserID(getPageContext());
        Call call = MallDataManager.getAddressList(userId, getPageIndex(), (call1, response) -> {
            callBack.callBack(response.object);
        }, (call12, e) -> {
            callBack.callBack(null);
        });
        addRequestCallToMap("getAddressList", call);
    }

    /**
     * 数据适配器
     */
    @Override
    protected BaseAdapter instanceAdapter(List<UserAddressInfo> aListData) {
        // Of the adapter's click callbacks, only the two-argument one reacts, and then only to the
        // edit button.
        adapter = new MallAddressListAdapter(getPageContext(), aListData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, int cListenerPosition, View view) {

            }

            @Override
            public void adapterClickListener(int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_address_manager_edit:
                        Intent intent = new Intent(getPageContext(), MallAddressAddActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("cityID", getPageListData().get(position).getCityID());
                        // MallAddressAddActivity uses "addressID" both to fetch the address and to
                        // send the edit request.
                        intent.putExtra("addressID", getPageListData().get(position).getUserAddressID());
                        startActivityForResult(intent, ADDRESS_EDIT);
                        break;
                }
            }
        });
        return adapter;
    }


    /**
     * item点击事件
     */
    @Override
    protected void itemClickListener(int position) {
        // The list returns a row only when launched with "isChooseAddress" true; otherwise tapping
        // a row does nothing.
        if (getIntent().getBooleanExtra("isChooseAddress", false)) {
            Intent intent = new Intent();
            // The row is put into the result under "address_info" through the Serializable
            // overload.
            intent.putExtra("address_info", (Serializable) getPageListData().get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    private void deleteDialog(int position) {
        // The dialog closes on any action, and only the positive button goes on to delete.
        DialogUtils.showOptionDialog(getPageContext(), getPageContext().getString(R.string.mall_sure_delete), (mDialogCallback, action) -> {
            mDialogCallback.dismiss();
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                deleteAddress(position);
            }
        });
    }

    private void deleteAddress(int position) {
        // The id is captured before the request, so the event refers to this row even after the
        // reload replaces the list.
        String id = getPageListData().get(position).getUserAddressID();
        String userId = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        Call call = MallDataManager.addressDel(userId, id, (call1, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // Posts the deleted id so other EventBus subscribers can react, then reloads from
                // the server rather than removing the row locally.
                EventBus.getDefault().post(new Event.DeleteAddressEvent(id));
                onPageLoad();
            }
        }, (call12, e) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            ResponseUtils.defaultFailureCallBack(getPageContext(), call12);
        });
        addRequestCallToMap("addressDel", call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled add or edit launches, and other request codes, leave the list as it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == ADDRESS_ADD || requestCode == ADDRESS_EDIT)) {
            onPageLoad();
        }
    }


    private void initListeners() {
        // swipe menu with a delete item; tapping it asks for confirmation
        getPageListView().setMenuCreator((SwipeMenu menu, int viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
            deleteItem.setWidth(HHSoftDensityUtils.dip2px(getPageContext(), 80));
            deleteItem.setIcon(getDrawable(R.drawable.address_delete));
            menu.addMenuItem(deleteItem);
            return true;
        });

        // The menu has one item, so the index is ignored, and any menu click opens the delete
        // confirmation for that row.
        getPageListView().setOnMenuItemClickListener((int position, SwipeMenu menu, int index) -> {
            deleteDialog(position);
            return false;
        });
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for 16 addresses.
        return 16;
    }
}
