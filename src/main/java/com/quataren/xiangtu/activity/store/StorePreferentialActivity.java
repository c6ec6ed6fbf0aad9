/*
 * Lets the user pay a store a bill from their account balance, with an optional coupon deducted.
 * onCreate builds the views and sets the load state to LOADING. onPageLoad fetches the store's
 * preferential info into preferentialInfo and calls bindData to show the store name and a "0.00"
 * payable amount. While the user types a price or returns from the coupon chooser, the payable
 * amount shown is recomputed from the price and couponAmount. Tapping pay runs the checks in
 * onClick. It then either offers to set a withdrawal password or opens password entry through
 * putInPsw, and onPswInPutComplete sends the payment.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallChooseCouponActivity;
import com.quataren.xiangtu.activity.user.UserSettingPwdActivity;
import com.quataren.xiangtu.base.PutInPwdActivity;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StorePaySuccessInfo;
import com.quataren.xiangtu.model.viewmodel.StorePreferentialInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

/**
 * 店铺优惠买单页面
 */
public class StorePreferentialActivity extends PutInPwdActivity {
    /**
     * Request codes that onActivityResult uses to tell a coupon chooser result apart from a
     * password-setup result.
     */
    private static final int REQUEST_CODE_CHOOSE_COUPON = 1;
    private static final int REQUEST_CODE_SET_PWD = 2;
    private String storeID;
    private EditText priceEditText;
    private TextView storeNameTextView, couponTextView, payTypeTextView, payAmountTextView, payTextView;
    /**
     * Whether balance payment is selected; it starts true, the pay-type row toggles it, and pay is
     * refused while it is false.
     */
    private boolean isChecked = true;
    /**
     * couponID stays "0" and is sent as-is in the payment when no coupon was chosen; couponAmount
     * stays null until the coupon chooser returns one.
     */
    private String couponID = "0", couponAmount;
    /**
     * Set only when the load answers code 100; the pay branch of onClick reads the user's balance
     * and the password-set flag from it.
     */
    private StorePreferentialInfo preferentialInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store ID from the "storeID" extra keys the load request, the payment request and the
        // coupon chooser.
        storeID = getIntent().getStringExtra("storeID");
        topViewManager().titleTextView().setText(R.string.store_preferential_pay);
        // Paints the title text with a gradient; the bold typeface is set after the gradient.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
                getString(R.string.store_preferential_pay));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        initView();
        initListener();
        // onCreate sets this state only after initView and initListener have run, so every view
        // exists before the page content is filled in.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        // 以View对象的形式获取用户页面的引用
        View userView = View.inflate(getPageContext(), R.layout.store_activity_preferential_pay, null);
        priceEditText = userView.findViewById(R.id.et_store_preferential_price);
        storeNameTextView = userView.findViewById(R.id.tv_store_preferential_name);
        couponTextView = userView.findViewById(R.id.tv_store_preferential_coupon);
        payTypeTextView = userView.findViewById(R.id.tv_store_preferential_pay_type);
        payAmountTextView = userView.findViewById(R.id.tv_store_preferential_amount);
        payTextView = userView.findViewById(R.id.tv_store_preferential_pay);

        containerView().addView(userView);
    }

    private void initListener() {
        couponTextView.setOnClickListener(this);
        payTypeTextView.setOnClickListener(this);
        payTextView.setOnClickListener(this);

        priceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the hint as soon as an edit begins.
                priceEditText.setHint("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the edit is done, the hint comes back only when the field is empty or
                // whitespace.
                if (TextUtils.isEmpty(priceEditText.getText().toString().trim())) {
                    priceEditText.setHint(R.string.store_input_amount);
                } else {
                    priceEditText.setHint("");
                }
                // The payable amount is the entered price minus the coupon amount. For example,
                // 100 - 20 gives 80.0, shown as "80.0", and 10 - 20 is not above zero, so "0.00"
                // is shown.
                double total = TurnsUtils.getDouble(priceEditText.getText().toString().trim(), 0) -
                        TurnsUtils.getDouble(couponAmount, 0);
                String payText = "0.00";
                if (total > 0.0) {
                    // Concatenation uses the double's default text, so 80 shows as "80.0" rather
                    // than with two fixed decimals.
                    payText = total + "";
                }
                // The span covers the integer part plus the dot. For "80.0", split gives "80"
                // (length 2), so characters 0..3, "80.", are drawn at 26sp and the decimals keep
                // the view's own size.
                SpannableString styledText = new SpannableString(payText);
                // 此处为在TextView中显示使用px单位显示大小
                styledText.setSpan(new AbsoluteSizeSpan((int) HHSoftDensityUtils.sp2px(getPageContext(), 26.0f)),
                        0, payText.split("\\.")[0].length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                payAmountTextView.setText(styledText);
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // Response code 100 stores the info and shows the content, code 101 shows the no-data
        // state, and any other code or a request failure shows the failed state.
        addRequestCallToMap("preferential", StoreDataManager.preferential(storeID,
                UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
                    if (100 == response.code) {
                        preferentialInfo = (StorePreferentialInfo) response.object;
                        bindData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void bindData() {
        // Resets the hint and shows "0.00" with the same 26sp span on "0." that the price watcher
        // uses.
        priceEditText.setHint(R.string.store_input_amount);
        storeNameTextView.setText(preferentialInfo.getStoreName());
        String payText = "0.00";
        SpannableString styledText = new SpannableString(payText);
        // 此处为在TextView中显示使用px单位显示大小
        styledText.setSpan(new AbsoluteSizeSpan((int) HHSoftDensityUtils.sp2px(getPageContext(), 26.0f)),
                0, payText.split("\\.")[0].length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payAmountTextView.setText(styledText);
    }

    @Override
    protected void onPswInPutComplete(String psw, PopupWindow mPopupWindow) {
        // The progress dialog stays up until the payment response arrives; the success callback
        // dismisses it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Sends the raw entered price rather than the discounted amount, along with couponID ("0"
        // when none was chosen) and the typed password.
        addRequestCallToMap("preferentialPay", StoreDataManager.preferentialPay(
                UserInfoUtils.getUserID(getPageContext()), storeID, couponID, psw,
                priceEditText.getText().toString().trim(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // On code 100, the response object is handed to the success page as the
                    // "successInfo" extra.
                    StorePaySuccessInfo info = (StorePaySuccessInfo) response.object;
                    if (100 == response.code) {
                        Intent intent = new Intent(getPageContext(), StorePaySuccessActivity.class);
                        intent.putExtra("successInfo", info);
                        startActivity(intent);
                        // Finishing removes the paid page, so back navigation from the success
                        // page skips it.
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_store_preferential_coupon:
                // Because && binds tighter than ||, the price counts as missing when it is empty
                // or lies strictly between -0.000001 and 0.000001. For example, "0.00" is
                // rejected.
                if (TextUtils.isEmpty(priceEditText.getText().toString().trim())
                        || (TurnsUtils.getDouble(priceEditText.getText().toString().trim(), 0) > -0.000001)
                        && (TurnsUtils.getDouble(priceEditText.getText().toString().trim(), 0) < 0.000001)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            R.string.store_input_amount_please);
                    return;
                }
                Intent intent = new Intent(getPageContext(), MallChooseCouponActivity.class);
                // The chooser gets mark "4", the entered amount and the store ID as keyID.
                intent.putExtra("mark", "4");
                intent.putExtra("amount", priceEditText.getText().toString().trim());
                intent.putExtra("keyID", storeID);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
                break;
            case R.id.tv_store_preferential_pay_type:
                // The left drawable always shows balance pay; only the right drawable switches
                // between the selected and unselected icons.
                if (isChecked) {
                    isChecked = false;
                    payTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.balance_pay, 0,
                            R.drawable.store_pay_unselect, 0);
                } else {
                    isChecked = true;
                    payTypeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.balance_pay, 0,
                            R.drawable.store_pay_selected, 0);
                }
                break;
            case R.id.tv_store_preferential_pay:
                // Both values are parsed before any check runs. amount is the payable amount on
                // screen (e.g. "80.0" gives 80.0), and myAmount is the user's balance from
                // preferentialInfo.
                float amount = Float.parseFloat(payAmountTextView.getText().toString().trim());
                float myAmount = Float.parseFloat(preferentialInfo.getUserFees());
                if (!isChecked) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            R.string.store_choose_pay_type_please);
                    return;
                }

                if (TextUtils.isEmpty(priceEditText.getText().toString().trim())
                        || (TurnsUtils.getDouble(priceEditText.getText().toString().trim(), 0) > -0.000001)
                        && (TurnsUtils.getDouble(priceEditText.getText().toString().trim(), 0) < 0.000001)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            R.string.store_input_amount_please);
                    return;
                }

                // A balance below the payable amount stops the payment. For example, a balance of
                // 50 against 80.0 shows the insufficient-funds toast.
                if (myAmount < amount) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),
                            R.string.user_fees_insufficient);
                    return;
                }
                // "0" means no withdrawal password is set. The dialog's positive action opens
                // password setup with pwdType "withdrawPwd", and this tap does not continue to
                // payment.
                if ("0".equals(preferentialInfo.getIsSetPwd())) {
                    DialogUtils.showOptionDialog(getPageContext(),
                            getResources().getString(R.string.un_set_withdrawal_pwd),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    Intent intent1 = new Intent(getPageContext(), UserSettingPwdActivity.class);
                                    intent1.putExtra("pwdType", "withdrawPwd");
                                    startActivityForResult(intent1, REQUEST_CODE_SET_PWD);
                                }
                            });
                } else {
                    // The base class shows password entry; when input finishes, onPswInPutComplete
                    // receives the password.
                    putInPsw(getString(R.string.input_withdraw_pwd));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or carry no data leave the coupon and password state
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COUPON:
                    // The coupon price and user coupon ID come from the chooser's "coupon_price"
                    // and "user_coupon_id" extras, and couponID replaces the default "0".
                    couponAmount = data.getStringExtra("coupon_price");
                    couponID = data.getStringExtra("user_coupon_id");
                    couponTextView.setText("\u00A5" + couponAmount + " >");
                    // The payable amount is recomputed here with floats. For example, 100 - 20
                    // gives "80.0", which then gets the same 26sp span on "80.".
                    String payText = "" + (Float.parseFloat(priceEditText.getText().toString().trim()) -
                            Float.parseFloat(couponAmount));
                    SpannableString styledText = new SpannableString(payText);
                    // 此处为在TextView中显示使用px单位显示大小
                    styledText.setSpan(new AbsoluteSizeSpan((int) HHSoftDensityUtils.sp2px(getPageContext(), 26.0f)),
                            0, payText.split("\\.")[0].length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    payAmountTextView.setText(styledText);
                    break;
                case REQUEST_CODE_SET_PWD:
                    // Marks the password as set locally, so the next pay tap goes straight to
                    // password entry instead of the setup dialog.
                    preferentialInfo.setIsSetPwd("1");
                    break;
            }
        }
    }
}
