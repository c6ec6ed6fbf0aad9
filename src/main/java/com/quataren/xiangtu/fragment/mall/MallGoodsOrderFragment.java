/*
 * Shows the user's goods orders, filtered by the "mark" argument, as a paged list of 16 per page.
 * Tapping a row opens the order detail. Each row's bottom buttons carry an int tag that picks an
 * action. An action either asks for confirmation and sends an edit request, or opens another
 * screen for a result. A RESULT_OK return, a successful edit or the adapter's reload callback each
 * reload from page 1. The adapter is kept in a field so that its timers can be cancelled when the
 * fragment is destroyed.
 */
package com.quataren.xiangtu.fragment.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBackFillNoActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsCommentAddActivity;
import com.quataren.xiangtu.activity.mall.MallInvitationFriendsActivity;
import com.quataren.xiangtu.activity.mall.MallOrderApplyRefundActivity;
import com.quataren.xiangtu.activity.mall.MallOrderDetailActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsOrderAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsOrderInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;

import java.io.Serializable;
import java.util.List;

public class MallGoodsOrderFragment extends HHSoftUIBaseListFragment<GoodsOrderInfo> {
    /**
     * One request code is shared by every child screen whose RESULT_OK return should reload the
     * list.
     */
    private static final int REQUEST_CODE_REFRESH_ORDER_STATE = 0x0A;

    private MallGoodsOrderAdapter adapter;

    private String markType;
    /**
     * Only ever set to true here. So each time the fragment becomes visible to the user, the list
     * reloads.
     */
    private boolean isFirst;

    @Override
    protected void onCreate() {
        super.onCreate();
        isFirst = true;
        topViewManager().topView().removeAllViews();
        markType = getArguments().getString("mark");
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        // A tap on the no-data view only switches the state back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 获取列表数据
     *
     * @param callBack 回调对象
     */
    @Override
    protected void getListData(HHSoftCallBack callBack) {
        String uid = UserInfoUtils.getUserID(getPageContext());
        // The page is passed straight from response.object, and a failure passes null.
        addRequestCallToMap("getGoodsOrderList", MallDataManager.getGoodsOrderList(getPageIndex(), getPageSize(),
                uid, markType, (call, response) -> callBack.callBack(response.object),
                (call, e) -> callBack.callBack(null)));
    }

    /**
     * 根据数据生成相应的适配器
     *
     * @param list 数据
     */
    @Override
    protected BaseAdapter instanceAdapter(List<GoodsOrderInfo> list) {
        // The two clicks on the business name and head open the shop screen. The three bottom
        // buttons all go to bottomOperation, which works out the action from the view's tag rather
        // than its ID.
        adapter = new MallGoodsOrderAdapter(getPageContext(), list, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                switch (view.getId()) {
                    case R.id.tv_item_goods_order_bottom_one:
                    case R.id.tv_item_goods_order_bottom_three:
                    case R.id.tv_item_goods_order_bottom_two:
                        bottomOperation(position, view);
                        break;
                    case R.id.tv_item_goods_order_business_name:
                    case R.id.iv_item_goods_order_business_head: //跳转商家详情
                        Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
                        intent.putExtra("businessID", getPageListData().get(position).getBusinessID());
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void adapterClickListener(int position, int what, View view) {

            }
        }, () -> {
            setPageIndex(1);
            onPageLoad();
        });
        return adapter;
    }

    /**
     * listview item点击事件实现方法
     *
     * @param position 点中的条目位置
     */
    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
        intent.putExtra("orderID", getPageListData().get(position).getOrderID());
        startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER_STATE);
    }

    /**
     * 底部的按钮操作
     *
     * @param position 列表位置
     * @param view     被点击的View
     */
    private void bottomOperation(int position, View view) {
        // The bottom button's tag must be an Integer. A null or non-Integer tag throws here. Tag
        // values with no case, such as 8, do nothing.
        int type = (int) view.getTag();
        switch (type) {
            case 1://取消订单
                // Tags 1, 3 and 9 call editOrder with the types "1" (cancel), "2" (confirm
                // receipt) and "3" (delete).
                editOrder(getPageListData().get(position).getOrderID(), "1");
                break;
            case 4: //评价
                Intent intent1 = new Intent(getPageContext(), MallGoodsCommentAddActivity.class);
                intent1.putExtra("goods_list", (Serializable) getPageListData().get(position).getGoodsList());
                startActivityForResult(intent1, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 2: //立即支付
                Intent intent2 = new Intent(getPageContext(), UserPayActivity.class);
                intent2.putExtra("price", getPageListData().get(position).getPayAmount());
                intent2.putExtra("orderSN", getPageListData().get(position).getOrderNo());
                intent2.putExtra("mark", "3");
                intent2.putExtra("orderID", getPageListData().get(position).getOrderID());
                // The extra's type depends on the order. An orderType of "2" sends the String "1",
                // and any other value sends the Integer 0.
                intent2.putExtra("isGroupBuy",
                        !"2".equals(getPageListData().get(position).getOrderType()) ? (Serializable) 0 : "1");
                startActivityForResult(intent2, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 3://确认收货
                editOrder(getPageListData().get(position).getOrderID(), "2");
                break;
            case 5://退款无货
                Intent intent3 = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
                // Tags 5 and 6 open the same refund screen and differ only in refundType, which is
                // "1" or "2".
                intent3.putExtra("refundType", "1");
                intent3.putExtra("orderID", getPageListData().get(position).getOrderID());
                startActivityForResult(intent3, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 6://退款有货
                Intent intent4 = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
                intent4.putExtra("refundType", "2");
                intent4.putExtra("orderID", getPageListData().get(position).getOrderID());
                startActivityForResult(intent4, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 10: //填写物流单号
                Intent intent5 = new Intent(getPageContext(), MallBackFillNoActivity.class);
                intent5.putExtra("orderID", getPageListData().get(position).getOrderID());
                intent5.putExtra("name", getPageListData().get(position).getReturnConsignee());
                intent5.putExtra("phone", getPageListData().get(position).getReturnTelphoneNumber());
                intent5.putExtra("address", getPageListData().get(position).getReturnAddress());
                startActivityForResult(intent5, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 7://邀请拼团好友
                Intent intent6 = new Intent(getPageContext(), MallInvitationFriendsActivity.class);
                intent6.putExtra("orderID", getPageListData().get(position).getOrderID());
                // Started without a request code, so returning from the invite screen does not
                // reload the list.
                startActivity(intent6);
                break;
            case 9://删除订单
                editOrder(getPageListData().get(position).getOrderID(), "3");
                break;

        }
    }

    private void refresh() {
        setPageIndex(1);
        onPageLoad();
    }

    /**
     * Asks for confirmation before the change is sent to the server. The dialog is dismissed for
     * any button, but the request is sent only on the positive button.
     */
    private void editOrder(String orderID, String type) {
        String dialogContent;
        if ("1".equals(type)) {
            dialogContent = getString(R.string.mall_confirm_cancel_order);
        } else if ("2".equals(type)) {
            dialogContent = getString(R.string.mall_confirm_confirm_order);
        } else {
            dialogContent = getString(R.string.mall_confirm_delete_order);
        }
        DialogUtils.showOptionDialog(getPageContext(), dialogContent, (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                //取消订单 删除订单  确认收货
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
                addRequestCallToMap("editOrder", MallDataManager.editOrder(UserInfoUtils.getUserID(getPageContext()),
                        orderID, type, (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            // The server message is shown whatever the code. Only code 100 reloads
                            // the list.
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                refresh();
                            }
                        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });
    }

    //    页面销毁时
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if the list was never built, so it is checked before its timers are
        // cancelled.
        if (null != adapter) {
            adapter.cancelAllTimers();
        }
    }

    //    实现隐式刷新
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass. A result for any other request code, or a cancelled child screen,
        // leaves the list as it is.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_REFRESH_ORDER_STATE == requestCode) {
            refresh();
        }
    }


    @Override
    protected int getPageSize() {
        return 16;
    }

}
