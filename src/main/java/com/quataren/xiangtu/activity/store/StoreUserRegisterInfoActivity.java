/*
 * Shows the detail of one store registration order and, in the merchant view, lets the merchant
 * write the order off. onCreate reads enrollID, mark and orderSN from the intent, builds the views
 * and puts the page in the LOADING state. onPageLoad requests the detail with those three values,
 * keeps the result in registerInfo and passes it to bindData. bindData chooses which blocks to
 * show from the order state and from mark, where "0" is the user view and any other value is the
 * merchant view. A successful write-off shows the server message and returns the page to LOADING,
 * the state it starts in; a failed one opens a popup window that is reused.
 */
package com.quataren.xiangtu.activity.store;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreUserRegisterInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.StoreWriteOffFailedPopupWindow;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;

/**
 * Extends the base load activity, so the detail is shown in place once the request succeeds, and
 * the empty or failed state is shown otherwise.
 */
public class StoreUserRegisterInfoActivity extends HHSoftUIBaseLoadActivity {
    private ImageView backImageView;
    private TextView stateTextView;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView timeTextView;
    private TextView priceTextView;
    private TextView numTextView;
    private TextView memoTextView;
    private TextView orderSNTextView;
    private TextView sureTimeTextView;
    private TextView payTypeTextView;
    private TextView payTimeTextView;
    private LinearLayout payLayout;
    private TextView refundTextView;
    private LinearLayout refundLayout;
    private LinearLayout memoLayout;
    private TextView couponTextView;
    private TextView payAmountTextView;
    private ImageView qrCodeImageView;
    private LinearLayout qrCodeLayout;
    private LinearLayout qrCodeLinearLayout;
    private LinearLayout userLayout;
    private TextView nickNameTextView;
    private TextView phoneTextView;
    private TextView writeOffTextView;

    /**
     * After onCreate, orderSN is never null because a missing extra becomes "". enrollID and mark
     * are passed through unchanged. mark also decides between the user and merchant layouts in
     * bindData.
     */
    private String enrollID, mark, orderSN;

    /**
     * Created on the first failed write-off and reused on every later failure.
     */
    private StoreWriteOffFailedPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top bar is emptied because the inflated layout has its own back button,
        // backImageView.
        topViewManager().topView().removeAllViews();
        enrollID = getIntent().getStringExtra("enrollID");
        // An empty string here makes writeOff fall back to the order number returned by the detail
        // request.
        orderSN = TextUtils.isEmpty(getIntent().getStringExtra("orderSN")) ? "" : getIntent().getStringExtra("orderSN");
        mark = getIntent().getStringExtra("mark");
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.store_activity_user_register_info, null);
        backImageView = view.findViewById(R.id.iv_store_user_register_info_back);
        stateTextView = view.findViewById(R.id.tv_store_user_register_info_state);
        imageView = view.findViewById(R.id.iv_store_user_register_info);
        nameTextView = view.findViewById(R.id.tv_store_user_register_info_name);
        timeTextView = view.findViewById(R.id.tv_store_user_register_info_time);
        priceTextView = view.findViewById(R.id.tv_store_user_register_info_price);
        numTextView = view.findViewById(R.id.tv_store_user_register_info_num);
        memoTextView = view.findViewById(R.id.tv_store_user_register_info_memo);
        orderSNTextView = view.findViewById(R.id.tv_store_user_register_info_orderSN);
        sureTimeTextView = view.findViewById(R.id.tv_store_user_register_info_sure_time);
        payTypeTextView = view.findViewById(R.id.tv_store_user_register_info_pay_type);
        payTimeTextView = view.findViewById(R.id.tv_store_user_register_info_pay_time);
        payLayout = view.findViewById(R.id.ll_store_user_register_info_pay);
        refundTextView = view.findViewById(R.id.tv_store_user_register_info_refund_time);
        refundLayout = view.findViewById(R.id.ll_store_user_register_info_refund);
        couponTextView = view.findViewById(R.id.tv_store_user_register_info_coupon);
        payAmountTextView = view.findViewById(R.id.tv_store_user_register_info_pay_amount);
        qrCodeImageView = view.findViewById(R.id.iv_store_user_register_info_qr_code);
        qrCodeLayout = view.findViewById(R.id.ll_store_user_register_info_qr_code_all);
        qrCodeLinearLayout = view.findViewById(R.id.ll_store_user_register_info_qr_code);
        memoLayout = view.findViewById(R.id.ll_store_user_register_info_memo);
        userLayout = view.findViewById(R.id.ll_store_user_register_info_user);
        nickNameTextView = view.findViewById(R.id.tv_store_user_register_info_nick_name);
        phoneTextView = view.findViewById(R.id.tv_store_user_register_info_phone);
        writeOffTextView = view.findViewById(R.id.tv_store_user_register_info_write_off);
        //设置二维码的大小
        int width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        // Makes the QR image square, with a side of the screen width minus 104dp. For example, a
        // 1080px-wide screen at density 3 gives 1080 - 312 = 768px. bindData reads this height
        // back as the bitmap size.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams();
        lp.height = width;
        lp.width = width;
        LinearLayout.LayoutParams qrCodeLp = (LinearLayout.LayoutParams) qrCodeLinearLayout.getLayoutParams();
        containerView().addView(view);
    }

    private void initListener() {
        backImageView.setOnClickListener(v -> {
            finish();
        });
        // The confirmation dialog is dismissed on any button. Only the positive action sends the
        // write-off.
        writeOffTextView.setOnClickListener(v -> DialogUtils.showOptionDialog(getPageContext(),
                getPageContext().getString(R.string.store_write_off_sure), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        writeOff();
                    }
                }));
    }

    @Override
    protected void onPageLoad() {
        // The call is stored under the key "userRegisterInfo". Code 100 carries the detail object,
        // code 101 means no data, and any other code, or a transport failure, marks the page as
        // failed.
        addRequestCallToMap("userRegisterInfo", StoreDataManager.userRegisterInfo(enrollID, mark, orderSN, (call, response) -> {
            if (100 == response.code) {
                // Kept in a field so that writeOff can use its order number later.
                registerInfo = (StoreUserRegisterInfo) response.object;
                // Runs before the state changes to SUCCESS, so the content is filled in before it
                // is shown.
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Stays null until the first code-100 response. The write-off button starts unbound, and
     * bindData shows it only afterwards.
     */
    private StoreUserRegisterInfo registerInfo;

    private void bindData() {
        stateTextView.setText(registerInfo.getOrderStateName());
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, registerInfo.getStoreLogo(), imageView);
        nameTextView.setText(registerInfo.getStoreName());
        // Builds a line such as "PeriodName:09:00-10:00" from the period name, start time and end
        // time.
        timeTextView.setText(registerInfo.getPeriodsName() + ":" + registerInfo.getStartTime() + "-" + registerInfo.getEndTime());
        priceTextView.setText("¥" + registerInfo.getPrice());
        numTextView.setText("x" + registerInfo.getBuyNumber());
        // The memo block is hidden when getMenu() is null or empty.
        if (TextUtils.isEmpty(registerInfo.getMenu())) {
            memoLayout.setVisibility(View.GONE);
        } else {
            memoLayout.setVisibility(View.VISIBLE);
            memoTextView.setText(registerInfo.getMenu());
        }
        orderSNTextView.setText(registerInfo.getOrderSN());
        sureTimeTextView.setText(registerInfo.getAddTime());
        // Order state "0" has no payment, so the pay type and time are hidden. Every other state
        // shows them.
        if (!"0".equals(registerInfo.getOrderState())) {
            //有支付信息
            payLayout.setVisibility(View.VISIBLE);
            payTypeTextView.setText(registerInfo.getPayTypeName());
            payTimeTextView.setText(registerInfo.getPayTime());
        } else {
            //无支付信息
            payLayout.setVisibility(View.GONE);
        }
        // User view: no buyer info and no write-off button. The refund time is shown only for
        // order state "6".
        if ("0".equals(mark)) {
            //用户
            userLayout.setVisibility(View.GONE);
            writeOffTextView.setVisibility(View.GONE);
            if ("6".equals(registerInfo.getOrderState())) {
                //有退款
                refundLayout.setVisibility(View.VISIBLE);
                refundTextView.setText(registerInfo.getRefundTime());
            } else {
                //无退款
                refundLayout.setVisibility(View.GONE);
            }
        } else {
            //商家
            userLayout.setVisibility(View.VISIBLE);
            // Merchant view: the write-off button appears only for order state "1". The refund
            // block is always hidden, and the buyer's nickname and login name are shown.
            if ("1".equals(registerInfo.getOrderState())) {
                writeOffTextView.setVisibility(View.VISIBLE);
            } else {
                writeOffTextView.setVisibility(View.GONE);
            }
            refundLayout.setVisibility(View.GONE);
            nickNameTextView.setText(registerInfo.getNickName());
            phoneTextView.setText(registerInfo.getLoginName());
        }
        couponTextView.setText("-¥" + registerInfo.getCouponAmount());
        payAmountTextView.setText(registerInfo.getPayAmount());
        // The QR code is built only when both conditions hold: order state "1" and mark "0". In
        // every other combination the QR block is hidden.
        if ("1".equals(registerInfo.getOrderState())
                && "0".equals(mark)) {
            //待使用且为用户时才需要展示二维码
            qrCodeLayout.setVisibility(View.VISIBLE);
            // Reuses the square size set in initView, so the bitmap fills the image view without
            // scaling.
            int width = ((LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams()).height;
            try {
                // If encoding throws WriterException, the trace is printed and the image view is
                // left as it was. A null bitmap is skipped in the same way.
                Bitmap bitmap = QRCodeMatrix.createQRCode(registerInfo.getQrCode(), width);
                if (bitmap != null) {
                    qrCodeImageView.setImageBitmap(bitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            qrCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 核销二维码
     */
    private void writeOff() {
        // The progress dialog is closed at the start of the response callback. A transport failure
        // is handed to ResponseUtils.defaultFailureCallBack instead.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Write-off is sent with the orderSN from the intent, or the one returned by the detail
        // request when the intent had none, together with the logged-in user's ID.
        addRequestCallToMap("writeOffRegister", StoreDataManager.writeOffRegister(TextUtils.isEmpty(orderSN) ? registerInfo.getOrderSN() : orderSN,
                UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        // Going back to LOADING refreshes the page, so the new order state hides
                        // the write-off button.
                        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    } else {
                        //核销失败
                        showWriteOffFailedPopupWindow(response.msg);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 显示核销失败弹窗
     */
    private void showWriteOffFailedPopupWindow(String msg) {
        // The window is built only once, with the message of the first failure. Its callback does
        // nothing.
        if (null == popupWindow) {
            popupWindow = new StoreWriteOffFailedPopupWindow(getPageContext(), msg, new HHSoftCallBack() {
                @Override
                public void callBack(Object object) {
                }
            });
        }
        // The isShowing check stops the same window from being shown twice on top of itself.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
        }
    }
}
