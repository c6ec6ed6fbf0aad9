/*
 * Runs the withdrawal screen: it loads the user's balance, service rate and account bindings, caps
 * and trims the typed amount, lets the user pick Alipay or WeChat, then asks for a password and
 * sends the withdrawal request. The loaded UserWithdrawalInfo and the fees and serverRate derived
 * from it are shared state that setValues fills and the input watcher, the click handlers and the
 * checks all read. The way label's text is also state: setValues or the way dialog sets it, and
 * onPswInPutComplete maps it back to a way code. Order matters: showPwdPopupWindow stores
 * inputMoney before the password step, and onPswInPutComplete sends that stored value.
 */
package com.quataren.xiangtu.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.PutInPwdActivity;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserWithdrawalInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.math.BigDecimal;

/**
 * 用户提现界面
 */
public class UserWithdrawalActivity extends PutInPwdActivity {
    /**
     * Request code for the account binding page; onActivityResult reloads the page data when that
     * page returns RESULT_OK.
     */
    private static final int ON_PAGELOAD = 1;
    private TextView withdrawalAllTextView, currentRmbTextView, serverRateTextView, explainTextView, nextTextView;
    private EditText rmbEditText;
    private LinearLayout wayLinearLayout;
    private TextView wayNameTextView;
    private UserWithdrawalInfo withdrawalInfo;
    /**
     * The checked amount, saved when the password step starts and sent once the password is
     * entered, so later edits to the field are not sent.
     */
    private String inputMoney;
    /**
     * fees is the parsed balance and the upper limit for any amount; serverRate is the service
     * rate as a fraction, so "5" becomes 0.05. Both stay 0 until data loads.
     */
    private double fees, serverRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title gets gradient text and a bold face.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.withdraw));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        initView();
        initListener();
        // Tapping the no-data view puts the page back into the loading state.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_withdrawal, null);
        wayNameTextView = getViewByID(contentView, R.id.tv_user_withdrawal_way_name);
        wayLinearLayout = getViewByID(contentView, R.id.ll_user_withdrawal_way);
        rmbEditText = getViewByID(contentView, R.id.et_user_withdrawal_rmb);
        withdrawalAllTextView = getViewByID(contentView, R.id.tv_user_withdrawal_all);
        currentRmbTextView = getViewByID(contentView, R.id.tv_user_withdrawal_current_rmb);
        serverRateTextView = getViewByID(contentView, R.id.tv_user_withdrawal_server_rate);
        explainTextView = getViewByID(contentView, R.id.tv_user_withdrawal_explain);
        nextTextView = getViewByID(contentView, R.id.tv_user_withdrawal_next);
        // Allows digits and one decimal point, so the amount cannot be negative or hold letters.
        rmbEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        containerView().addView(contentView);
    }

    private void initListener() {
        wayLinearLayout.setOnClickListener(this);
        withdrawalAllTextView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        rmbEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed amounts show large and bold, and the empty field falls back to a small
                // normal hint.
                if (s.toString().length() > 0) {
                    rmbEditText.setTextSize(36);
                    rmbEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    rmbEditText.setTextSize(14);
                    rmbEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // Keeps at most two decimals: "12.345" has 6 - 1 - 2 = 3 digits after the point,
                // so it is cut to "12.34" and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        rmbEditText.setText(s);
                        rmbEditText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    rmbEditText.setText(s);
                    rmbEditText.setSelection(2);
                }
                // Caps the amount at the balance: with fees 50.0, typing "60" becomes "50.0".
                // Unparsable text counts as 0 and is left alone. setText runs this watcher again,
                // but the new text passes every check, so it stops there.
                if (TurnsUtils.getDouble(s.toString(), 0) > fees) {
                    rmbEditText.setText("" + fees);
                    rmbEditText.setSelection(("" + fees).length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // The request is stored under "getWithdrawalData". Code 100 fills the views and shows the
        // content, 101 shows the no-data view, and any other code or a network failure shows the
        // failed view.
        addRequestCallToMap("getWithdrawalData", UserDataManager.getWithdrawalData(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    if (100 == response.code) {
                        withdrawalInfo = (UserWithdrawalInfo) response.object;
                        setValues();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setValues() {
        fees = TurnsUtils.getDouble(withdrawalInfo.getUserFees(), 0);
        // The server sends the rate as a percent, and multiplying by 0.01 turns it into a
        // fraction.
        serverRate = TurnsUtils.getDouble(withdrawalInfo.getServerRate(), 0) * 0.01;
        // The net amount after the fee. For example, fees 10.5 at rate 3 gives 10.5 * 0.97 =
        // 10.185.
        double realMoney = fees * (1 - serverRate);
        currentRmbTextView.setText(String.format(getString(R.string.current_withdrawal_rmb),
                withdrawalInfo.getUserFees()));
        rmbEditText.setHint(String.format(getString(R.string.withdrawal_rmb),
                new BigDecimal(realMoney).setScale(2, BigDecimal.ROUND_DOWN)));
        serverRateTextView.setText(String.format(getString(R.string.withdrawal_server_rate),
                withdrawalInfo.getServerRate() + "%"));
        explainTextView.setText(withdrawalInfo.getTips());
        // If neither account is bound, the way label loses its icon and shows the unbound text,
        // and no way is preselected.
        if ("0".equals(withdrawalInfo.getIsBoundAlipay())&&"0".equals(withdrawalInfo.getIsBoundWx())){
            wayNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            wayNameTextView.setText(R.string.un_bind_all);
            return;
        }
        // If only Alipay is bound, it is preselected. In other cases the label stays as the layout
        // set it until the user picks a way.
        if ("0".equals(withdrawalInfo.getIsBoundWx())){
            wayNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alipay_img, 0, 0, 0);
            wayNameTextView.setText(R.string.alipay);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_user_withdrawal_way:
                chooseWithdrawalWay();
                break;
            case R.id.tv_user_withdrawal_all:
                // Fills in the whole balance, e.g. fees 50.0 gives "50.0". The input watcher then
                // checks it like typed text.
                rmbEditText.setText(String.valueOf(fees));
                rmbEditText.setSelection(rmbEditText.getText().length());
                break;
            case R.id.tv_user_withdrawal_next:
                // Asks the user to bind an account before asking for the password, since no way
                // can be chosen yet. Request code ON_PAGELOAD reloads the page when the user comes
                // back with RESULT_OK.
                if ("0".equals(withdrawalInfo.getIsBoundWx()) && "0".equals(withdrawalInfo.getIsBoundAlipay())){
                    DialogUtils.showOptionDialog(getPageContext(), getPageContext().getString(R.string.un_bind_all),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    startActivityForResult(new Intent(getPageContext(),
                                            UserInfoActivity.class), ON_PAGELOAD);
                                }
                            });
                }else{
                    // Hides the keyboard so it does not cover the password entry.
                    InputMethodManager imm = (InputMethodManager) getPageContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rmbEditText.getWindowToken(), 0);
                    showPwdPopupWindow();
                }
                break;
        }
    }

    private void showPwdPopupWindow() {
        // Checks the amount in this order: empty text, then below 0.01 (which also catches
        // unparsable text, read as 0), then above the balance. The first failure shows a toast and
        // stops.
        inputMoney = rmbEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputMoney)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_money);
            return;
        }
        double number = TurnsUtils.getDouble(inputMoney, 0);
        if (number < 0.01) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_less);
            return;
        }
        if (number > fees) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_rmb_greater_than_fees);
            return;
        }
        // Starts the password entry from PutInPwdActivity. The stored inputMoney is what
        // onPswInPutComplete sends.
        putInPsw(getString(R.string.input_withdraw_pwd));
    }

    @Override
    protected void onPswInPutComplete(String pwd, PopupWindow popupWindow) {
        // Maps the label text to a way code: WeChat is "1" and Alipay is "2". If the label shows
        // neither, the code stays "".
        String way = "";
        if (getString(R.string.wechat).equals(wayNameTextView.getText().toString())) {
            way = "1";
        }
        if (getString(R.string.alipay).equals(wayNameTextView.getText().toString())) {
            way = "2";
        }
        // A progress dialog stays up until the request returns.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("withdrawal", UserDataManager.withdrawal(UserInfoUtils.getUserID(getPageContext()),
                inputMoney, way, pwd, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the code is. Only code 100 sets
                    // RESULT_OK and closes the screen; otherwise the user stays here and can
                    // retry.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    popupWindow.dismiss();
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> {
                    // On a network failure the password popup is closed and the shared failure
                    // handling runs.
                    popupWindow.dismiss();
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    private void chooseWithdrawalWay() {
        // Neither account bound: offers the binding page instead of the picker, using the same
        // dialog as the withdraw button.
        if ("0".equals(withdrawalInfo.getIsBoundWx()) && "0".equals(withdrawalInfo.getIsBoundAlipay())) {
            DialogUtils.showOptionDialog(getPageContext(), getPageContext().getString(R.string.un_bind_all),
                    (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            startActivityForResult(new Intent(getPageContext(),
                                    UserInfoActivity.class), ON_PAGELOAD);
                        }
                    });
        } else {
            showWayDialog();
        }
    }

    private void showWayDialog() {
        Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View contentView = View.inflate(getPageContext(), R.layout.user_activity_withdrawal_way, null);
        RadioButton alipayRadioButton = getViewByID(contentView, R.id.rb_user_withdrawal_way_alipay);
        RadioButton wechatRadioButton = getViewByID(contentView, R.id.rb_user_withdrawal_way_wechat);
        // The radio button matching the current label starts checked.
        if (getString(R.string.wechat).equals(wayNameTextView.getText().toString())) {
            wechatRadioButton.setChecked(true);
        }
        if (getString(R.string.alipay).equals(wayNameTextView.getText().toString())) {
            alipayRadioButton.setChecked(true);
        }
        // A small gray "(not bound)" suffix, sized 12sp and added to the label of each unbound
        // option.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(" (" + getString(R.string.no_band) + ")");
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)),
                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)),
                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // An unbound option cannot be clicked and only shows the suffix. A bound option, when
        // tapped, sets the label's icon and text and closes the dialog; that label is what
        // onPswInPutComplete reads.
        if ("0".equals(withdrawalInfo.getIsBoundAlipay())) {
            alipayRadioButton.setClickable(false);
            alipayRadioButton.append(spannableString);
        } else {
            alipayRadioButton.setOnClickListener(v -> {
                wayNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alipay_img, 0, 0, 0);
                wayNameTextView.setText(R.string.alipay);
                dialog.dismiss();
            });
        }
        if ("0".equals(withdrawalInfo.getIsBoundWx())) {
            wechatRadioButton.setClickable(false);
            wechatRadioButton.append(spannableString);
        } else {
            wechatRadioButton.setOnClickListener(v -> {
                wayNameTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wechat_pay, 0, 0, 0);
                wayNameTextView.setText(R.string.wechat);
                dialog.dismiss();
            });
        }
        // The dialog uses the app's base dialog style and the way layout set up above.
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code ON_PAGELOAD is the account binding page. After a successful return the data
        // is reloaded, so new bindings show up.
        if (RESULT_OK == resultCode && ON_PAGELOAD == requestCode) {
            onPageLoad();
        }
    }
}
