/*
 * Wallet screen that loads the user's balance and flags, then routes taps to record lists,
 * recharge, withdrawal and the payment QR code. onPageLoad requests the user's fees and keeps the
 * returned UserInfo in a field; onClick reads that field for the withdrawal checks and QR extras.
 * Recharge and withdrawal pages are started for a result, and a RESULT_OK return calls onPageLoad
 * again to refresh the balance. Returning from setting a withdrawal password only updates the
 * cached flag instead of reloading.
 */
package com.quataren.xiangtu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;

/**
 * Description:我的钱包
 */
public class UserWalletActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request code whose RESULT_OK return triggers a reload of the balance.
     */
    private static final int ON_PAGELOAD = 1;
    /**
     * Request code for the password-setting page; its RESULT_OK return marks the password as set
     * locally.
     */
    private static final int SETTING_WITHDRAWAL_PWD = 2;
    /**
     * Null until the fees request succeeds; onClick's withdraw and QR cases dereference it.
     */
    private UserInfo userInfo;
    private TextView currentBalanceTextView, showQrCodeTextView;
    private LinearLayout expenseLogLinearLayout, rechargeLogLinearLayout, withdrawLinearLayout, rechargeLinearLayout, withdrawLogLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().topView().setBackground(getDrawable(R.drawable.user_shape_wallet_bg_yellow_top));
        topViewManager().titleTextView().setText(getString(R.string.my_wallet));
        topViewManager().titleTextView().setTextColor(Color.WHITE);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        initView();
        initListener();
        // Page starts in the loading state until a fees response or failure switches it.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        });
    }

    @Override
    protected void onPageLoad() {
        // The call is registered under the "getUserFees" key through addRequestCallToMap.
        addRequestCallToMap("getUserFees",
                UserDataManager.getUserFees(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
                    // Code 100 stores the returned UserInfo and shows its balance; 101 shows the
                    // no-data state; any other code, or a transport failure in the second
                    // callback, shows the failed state.
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        currentBalanceTextView.setText(userInfo.getUserFees());
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_wallet, null);
        currentBalanceTextView = (TextView) getViewByID(view, R.id.tv_user_wallet_current_balance);
        expenseLogLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_wallet_expense_log);
        rechargeLogLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_wallet_recharge_log);
        rechargeLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_wallet_recharge);
        withdrawLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_wallet_withdraw);
        withdrawLogLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_user_wallet_withdraw_log);
        showQrCodeTextView = (TextView) getViewByID(view, R.id.tv_user_wallet_show_dr_code);
        // Draws the QR-code label text with a gradient colour.
        SystemUtils.setTextGradientColor(showQrCodeTextView, getString(R.string.show_dr_code));
        containerView().addView(view);
    }

    private void initListener() {
        expenseLogLinearLayout.setOnClickListener(this);
        rechargeLogLinearLayout.setOnClickListener(this);
        rechargeLinearLayout.setOnClickListener(this);
        withdrawLinearLayout.setOnClickListener(this);
        withdrawLogLinearLayout.setOnClickListener(this);
        showQrCodeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The "type" extra picks which list UserRecordActivity shows: "1" expenses, "2"
            // recharges, "3" withdrawals.
            case R.id.ll_user_wallet_expense_log://消费记录
                intent = new Intent(getPageContext(), UserRecordActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_user_wallet_recharge_log://充值记录
                intent = new Intent(getPageContext(), UserRecordActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.ll_user_wallet_recharge://充值
                // A successful recharge comes back through onActivityResult and reloads the
                // balance.
                startActivityForResult(new Intent(getPageContext(), UserRechargeActivity.class), ON_PAGELOAD);
                break;
            case R.id.ll_user_wallet_withdraw://提现
                // An isSetPwd of "0" means no withdrawal password yet, so a dialog is shown; only
                // the positive button opens the password page with pwdType "withdrawPwd".
                if ("0".equals(userInfo.getIsSetPwd())) {
                    DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.un_set_withdrawal_pwd), (dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent pwdIntent = new Intent(getPageContext(), UserSettingPwdActivity.class);
                            pwdIntent.putExtra("pwdType", "withdrawPwd");
                            startActivityForResult(pwdIntent, SETTING_WITHDRAWAL_PWD);
                        }
                    });
                } else {
                    // The balance string is parsed with 0.00 passed as the fallback and must be
                    // strictly above zero; e.g. "0.00" shows the insufficient-balance toast, while
                    // "12.50" opens the withdrawal page.
                    if (TurnsUtils.getDouble(userInfo.getUserFees(), 0.00) > 0) {
                        startActivityForResult(new Intent(getPageContext(), UserWithdrawalActivity.class), ON_PAGELOAD);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_fees_insufficient);//余额不足
                    }
                }
                break;
            case R.id.ll_user_wallet_withdraw_log://提现记录
                intent = new Intent(getPageContext(), UserRecordActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.tv_user_wallet_show_dr_code://展示我的付款码
                intent = new Intent(getPageContext(), UserPaymentQrCodeActivity.class);
                // Both extras come from the loaded UserInfo.
                intent.putExtra("qrCodeUrl", userInfo.getQrCodeUrl());
                intent.putExtra("accountID", userInfo.getAccountID());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled page, leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ON_PAGELOAD:
                    // Re-requests the fees so the shown balance reflects the completed recharge or
                    // withdrawal.
                    onPageLoad();
                    break;
                case SETTING_WITHDRAWAL_PWD:
                    // Updating the cached flag lets the next withdraw tap skip the password dialog
                    // without another request.
                    userInfo.setIsSetPwd("1");
                    break;
                default:
                    break;
            }
        }
    }
}
