/*
 * Tops up the wallet with two server calls followed by a third-party payment. The entered amount
 * is first turned into a recharge order number. The order number, amount and chosen pay type then
 * produce payment parameters, which are handed to Alipay or WeChat Pay. The payment outcome does
 * not come back through these calls; it arrives as an Event.ThirdPayEvent on EventBus, which is
 * why the activity registers in onCreate and unregisters in onDestroy. One progress dialog stays
 * up across both requests and is dismissed when the second one answers or when either fails.
 */
package com.quataren.xiangtu.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.TurnsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 钱包充值：输入金额，选择微信或支付宝，先生成充值单号再调起第三方支付，
 * 支付结果通过Event.ThirdPayEvent返回，成功后返回RESULT_OK
 */
public class UserRechargeActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private EditText amountEditText;
    private RadioGroup wayRadioGroup;
    private TextView sureTextView;
    /**
     * 支付方式 2支付宝 3微信
     */
    private String payType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any payment starts. Otherwise the result event would
        // arrive with no subscriber and the page would never react.
        EventBus.getDefault().register(this);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.recharge));
        View view = View.inflate(getPageContext(), R.layout.user_activity_recharge, null);
        amountEditText = getViewByID(view, R.id.et_user_recharge_amount);
        wayRadioGroup = getViewByID(view, R.id.rg_user_recharge_way);
        sureTextView = getViewByID(view, R.id.tv_user_recharge_sure);
        sureTextView.setOnClickListener(this);
        containerView().addView(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_recharge_sure) {
            String amount = amountEditText.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_money);
                return;
            }
            // Text that does not parse becomes 0 through the default, so it is rejected with the
            // same message as amounts below 0.01.
            if (TurnsUtils.getDouble(amount, 0) < 0.01) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_recharge_less);
                return;
            }
            // Any checked button other than the Alipay one, including no button checked at all,
            // selects WeChat ("3"). The choice is stored in the field because the second request's
            // callback reads it again.
            payType = wayRadioGroup.getCheckedRadioButtonId() == R.id.rb_user_recharge_way_alipay ? "2" : "3";
            getRechargeSN(amount);
        }
    }

    private void getRechargeSN(String amount) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The dialog is not dismissed on success here, because the follow-up recharge request
        // keeps it open.
        addRequestCallToMap("getRechargeSN", UserDataManager.getRechargeSN(UserInfoUtils.getUserID(getPageContext()), amount, (call, response) -> {
            if (100 == response.code) {
                // Only the orderSN field of the result is used, and the amount string is passed on
                // unchanged.
                recharge(JsonParse.parseField(response.result, "orderSN"), amount);
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hhsoft_net_error);
        }));
    }

    private void recharge(String orderSN, String amount) {
        // response.object is cast to a String for Alipay and to an HHSoftWeChatPayInfo for WeChat.
        // Both casts depend on payType matching the kind of object the response carries.
        addRequestCallToMap("recharge", UserDataManager.recharge(orderSN, amount, payType, "", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // 支付结果通过onEventMainThread返回
                if ("2".equals(payType)) {
                    HHSoftAlipayTools.getInstance().pay(UserRechargeActivity.this, (String) response.object);
                } else {
                    HHSoftWeChatTools.getInstance().pay((HHSoftWeChatPayInfo) response.object);
                }
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hhsoft_net_error);
        }));
    }

    /**
     * 第三方支付结果：1成功 3取消 其他失败
     */
    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // Only success sets RESULT_OK and closes the page. Cancel and failure keep the page open
        // with the entered amount, so the user can submit again.
        if (Event.ThirdPayEvent.PAY_SUCCESS == event.getPayResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_recharge_success);
            setResult(RESULT_OK);
            finish();
        } else if (Event.ThirdPayEvent.PAY_CANCEL == event.getPayResult()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
