/*
 * Shows the current user's registrations as a paged list filtered by the "mark" argument, with row
 * buttons whose meaning depends on each row's order state. Cancelling and deleting ask for
 * confirmation and then go through opera, which posts registerOpera with tag "1" or "2". Paying,
 * refunding and commenting open other screens for a result. After a successful operation, or when
 * any of those screens returns RESULT_OK, the load view is set back to LOADING.
 */
package com.quataren.xiangtu.fragment.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.store.StoreAddCommentActivity;
import com.quataren.xiangtu.activity.store.StoreRefundActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.adapter.store.StoreUserRegisterAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreUserRegisterInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 立即支付、立即评价、取消报名、退款、删除
 */
public class StoreUserRegisterListFragment extends HHSoftUIBaseListFragment<StoreUserRegisterInfo> {
    /**
     * Request codes passed to startActivityForResult; onActivityResult does not check which one
     * comes back, so only the result code matters.
     */
    private static final int REQUEST_CODE_REFUND = 1;
    private static final int REQUEST_CODE_COMMENT = 2;
    private static final int REQUEST_CODE_PAY = 3;
    private static final int REQUEST_CODE_CANCEL = 4;
    private static final int REQUEST_CODE_DELETE = 5;

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Clears every child of the top bar instead of hiding it, so nothing from the base
        // fragment's top bar is shown.
        topViewManager().topView().removeAllViews();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The page index is sent as a string and "mark" is read from the arguments, so the
        // fragment must be created with an arguments bundle, or getArguments() returns null and
        // this call throws.
        Call<String> call = StoreDataManager.userRegisterList(userID,
                getPageIndex() + "",
                getArguments().getString("mark"),
                (call1, response) -> {
                    // Code 100 hands the returned list to the base class and 101 hands an empty
                    // list, so the page has no rows. Any other code, or a network failure, hands
                    // null.
                    if (100 == response.code) {
                        callBack.callBack(response.object);
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call12, t) -> callBack.callBack(null));
        addRequestCallToMap("userRegisterList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StoreUserRegisterInfo> list) {
        return new StoreUserRegisterAdapter(getPageContext(), list, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(final int position, View view) {
                Intent intent;
                // The row's order state picks the branch first and the clicked view second, so one
                // button can mean different things. For example, opera_1 cancels (tag "1") in
                // state "0" but deletes (tag "2") in state "2". In states "3", "6", "7" and "8"
                // only opera_2 acts, as delete. Any other state ignores clicks.
                switch (getPageListData().get(position).getOrderState()) {
                    case "0":// 待支付 tv_store_user_register_opera_1;取消报名；tv_store_user_register_opera_2；立即支付
                        switch (view.getId()) {
                            case R.id.tv_store_user_register_opera_1:
                                // The row is looked up again by position when the dialog is
                                // answered. Only the positive action calls opera; any other action
                                // just dismisses.
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.store_sure_cancel_register), (dialog, actionEnum) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == actionEnum) {
                                        opera(getPageListData().get(position).getEnrollID(), "1");
                                    }
                                });
                                break;
                            case R.id.tv_store_user_register_opera_2:
                                // Payment receives the row's amount and order number with mark
                                // "6", and a RESULT_OK return reloads the list.
                                intent = new Intent(getPageContext(), UserPayActivity.class);
                                intent.putExtra("price", getPageListData().get(position).getPayAmount());
                                intent.putExtra("orderSN", getPageListData().get(position).getOrderSN());
                                intent.putExtra("mark", "6");
                                startActivityForResult(intent, REQUEST_CODE_PAY);
                                break;
                            default:
                                break;
                        }
                        break;
                    case "1":// 待核销tv_store_user_register_opera_2;申请退款
                        switch (view.getId()) {
                            case R.id.tv_store_user_register_opera_2:
                                // The refund screen receives the enrollment ID as keyID with mark
                                // "2", the same extras the comment screen gets below.
                                intent = new Intent(getPageContext(), StoreRefundActivity.class);
                                intent.putExtra("mark", "2");
                                intent.putExtra("keyID", getPageListData().get(position).getEnrollID());
                                startActivityForResult(intent, REQUEST_CODE_REFUND);
                                break;
                            default:
                                break;
                        }
                        break;
                    case "2":// 已核销tv_store_user_register_opera_1;删除记录；tv_store_user_register_opera_2;立即评价
                        switch (view.getId()) {
                            case R.id.tv_store_user_register_opera_1:
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), (dialog, actionEnum) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == actionEnum) {
                                        opera(getPageListData().get(position).getEnrollID(), "2");
                                    }
                                });
                                break;
                            case R.id.tv_store_user_register_opera_2:
                                intent = new Intent(getPageContext(), StoreAddCommentActivity.class);
                                intent.putExtra("mark", "2");
                                intent.putExtra("keyID", getPageListData().get(position).getEnrollID());
                                startActivityForResult(intent, REQUEST_CODE_COMMENT);
                                break;
                            default:
                                break;
                        }
                        break;
                    case "3"://已退款tv_store_user_register_opera_2;删除记录
                    case "6"://已取消tv_store_user_register_opera_2;删除记录
                    case "7"://已评价tv_store_user_register_opera_2;删除记录
                    case "8"://退款中tv_store_user_register_opera_2;删除记录
                        switch (view.getId()) {
                            case R.id.tv_store_user_register_opera_2:
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), (dialog, actionEnum) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == actionEnum) {
                                        opera(getPageListData().get(position).getEnrollID(), "2");
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }

            // The adapter's marked-click overload is ignored; every button is handled by the
            // two-argument overload above.
            @Override
            public void adapterClickListener(int position, int mark, View view) {
            }
        });
    }

    @Override
    protected void itemClickListener(int position) {
        // Opens the detail screen with startActivity rather than for a result, so coming back from
        // it does not reload the list.
        Intent intent = new Intent(getPageContext(), StoreUserRegisterInfoActivity.class);
        intent.putExtra("enrollID", getPageListData().get(position).getEnrollID());
        intent.putExtra("mark", "0");
        startActivity(intent);
    }

    /**
     * Sends tag "1" to cancel or "2" to delete the registration with this keyID, behind a progress
     * dialog. On a response the dialog is dismissed and the server's message is toasted whatever
     * the code, but only code 100 resets the list to LOADING. A failure is left to
     * ResponseUtils.defaultFailureCallBack.
     */
    private void opera(String keyID, String tag) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        Call<String> call = StoreDataManager.registerOpera(keyID, tag, (call1, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }, (call12, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap("registerOpera", call);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from any returning screen resets the list to LOADING, regardless of request
        // code; other results leave it unchanged.
        if (Activity.RESULT_OK == resultCode) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }
}
