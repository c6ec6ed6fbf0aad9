/*
 * Shows the purchase page for the gym card named by the intent's store and card IDs. The user can
 * pick a coupon and must enter a phone number; submit then creates an order and hands it to the
 * payment page. onPageLoad fetches StoreBuyCardInfo, and only on success does it build the bottom
 * bar, attach click listeners and bind the data, so buyCardInfo is set before any click handler
 * reads it. Coupon picks come back through onActivityResult and update couponID and the shown
 * amounts. A successful payment result closes this page.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallChooseCouponActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreBuyCardInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;

/**
 * <p>
 * 描述：购买卡券
 */
public class StoreBuyCardActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * These request codes let onActivityResult tell the coupon picker's result from the payment
     * page's result.
     */
    private static final int REQUEST_CODE_CHOOSE_COUPON = 0x01;
    private static final int REQUEST_CODE_PAY_SUCCESS = 0x02;
    private ImageView backgroundImageView;
    private TextView cardNameTextView;
    private TextView termTextView;
    private TextView priceTextView;
    private ImageView logoImageView;
    private TextView addressTextView;
    private TextView typeTextView;
    private TextView numTextView;
    private TextView couponTextView;
    private EditText phoneEditText;
    private TextView memoTextView;
    private TextView totalTextView;
    private TextView couponFeeTextView;

    private TextView payAmountTextView;
    private TextView submitTextView;

    private String storeID;
    private String storeGymCardID;
    private StoreBuyCardInfo buyCardInfo;
    /**
     * "0" is what addCardOrder receives when no coupon was picked; a coupon result replaces it
     * with the picker's user_coupon_id.
     */
    private String couponID = "0";
    /**
     * Set only from a coupon result, where it must parse as a float to compute the pay amount.
     */
    private String couponAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.store_buy_card);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.store_buy_card));
        storeID = getIntent().getStringExtra("storeID");
        storeGymCardID = getIntent().getStringExtra("storeGymCardID");
        initView();
        // Starts in the LOADING state; the data request itself is made in onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.store_activity_buy_card, null);
        backgroundImageView = (ImageView) view.findViewById(R.id.iv_store_buy_card_background);
        cardNameTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_name);
        termTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_term);
        priceTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_price);
        logoImageView = (ImageView) view.findViewById(R.id.iv_store_buy_card_head);
        addressTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_address);
        typeTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_type);
        numTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_num);
        couponTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_coupon_fee);
        phoneEditText = (EditText) view.findViewById(R.id.et_store_buy_card_phone);
        memoTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_attention);
        totalTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_total_fee);
        couponFeeTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_coupon_fee_bottom);
        containerView().addView(view);
    }

    /**
     * Adds the pay-amount bar and submit button to contentView rather than containerView. It is
     * called from the success branch of onPageLoad, before initListener.
     */
    private void initBottomView() {
        View view = View.inflate(getPageContext(), R.layout.store_include_buy_card_bottom, null);
        payAmountTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_pay_fee);
        submitTextView = (TextView) view.findViewById(R.id.tv_store_buy_card_submit);
        contentView().addView(view);
    }

    /**
     * Must follow initBottomView, since submitTextView is created there; registering earlier would
     * hit a null field.
     */
    private void initListener() {
        couponTextView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("buyCardInfo", StoreDataManager.buyCardInfo(UserInfoUtils.getUserID(getPageContext()),
                storeID, storeGymCardID, (call, response) -> {
                    // Code 100 shows the page, 101 shows the no-data state, and any other code or
                    // a network error shows the failed state.
                    if (100 == response.code) {
                        buyCardInfo = (StoreBuyCardInfo) response.object;
                        initBottomView();
                        initListener();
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
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_2_1, buyCardInfo.getGymCardTypeImg(), backgroundImageView);
        cardNameTextView.setText(buyCardInfo.getGymCardTypeName());
        termTextView.setText(String.format(getString(R.string.store_term), buyCardInfo.getExpireTime()));
        // The price sits inside three big tags, so Html.fromHtml draws it larger than the "¥" and
        // the unit text after it.
        String text = "¥" + "<font><big><big><big>" + buyCardInfo.getGymCardPrice() + "</big></big></big></font>" + getString(R.string.store_leaf);
        priceTextView.setText(Html.fromHtml(text));
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, buyCardInfo.getStoreLogo(), logoImageView);
        addressTextView.setText(buyCardInfo.getStoreName());
        typeTextView.setText(getString(R.string.store_card_type) + buyCardInfo.getGymCardTypeName());
        couponTextView.setText(R.string.mall_choose_coupon);
        memoTextView.setText(buyCardInfo.getGymCardExplain());
        totalTextView.setText("¥" + buyCardInfo.getGymCardPrice());
        // No coupon is applied at first, so the discount line shows zero and the pay amount is the
        // full card price.
        couponFeeTextView.setText("-¥0.00");
        String amount = "¥" + buyCardInfo.getGymCardPrice();
        SpannableString spannableString = new SpannableString(amount);
        // The span enlarges only the integer digits of the price and skips the "¥" at index 0. For
        // "199.00", the integer part "199" has length 3, so the span covers indices 1 to 4. A
        // price without a dot, such as "50", has all its digits enlarged.
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 26f)),
                1, buyCardInfo.getGymCardPrice().split("\\.")[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payAmountTextView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_buy_card_address:
                // Tapping the store name opens a map navigation popup on contentView, with the
                // store's coordinates and name.
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), buyCardInfo.getLatitude(),
                        buyCardInfo.getLongitude(), buyCardInfo.getStoreName());
                break;
            case R.id.tv_store_buy_card_coupon_fee:
                Intent intent = new Intent(getPageContext(), MallChooseCouponActivity.class);
                // The coupon picker receives mark "5", the card price as the amount and storeID as
                // keyID; its result returns under REQUEST_CODE_CHOOSE_COUPON.
                intent.putExtra("mark", "5");
                intent.putExtra("amount", buyCardInfo.getGymCardPrice());
                intent.putExtra("keyID", storeID);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
                break;
            case R.id.tv_store_buy_card_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String phone = phoneEditText.getText().toString().trim();
        // The trimmed phone must be non-empty and exactly 11 characters before any request is
        // sent; each failed check shows its own toast and returns.
        if (TextUtils.isEmpty(phone)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_phone_number_please);
            return;
        }
        if (phone.length() != 11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_phone_mistake);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("addCardOrder", StoreDataManager.addCardOrder(UserInfoUtils.getUserID(getPageContext()),
                storeID, storeGymCardID, phone, couponID, (call, response) -> {
                    // The dialog is dismissed for every response code before the result is
                    // checked.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        // The order number, price and ID are read from the raw result text, not
                        // from response.object. They reach UserPayActivity as price, orderSN and
                        // keyID, with mark "5".
                        String orderSN = JsonParse.parseField(response.result, "gymCardOrderSN");
                        String price = JsonParse.parseField(response.result, "gymCardPrice");
                        String orderID = JsonParse.parseField(response.result, "gymCardOrderID");
                        Intent intent = new Intent(getPageContext(), UserPayActivity.class);
                        intent.putExtra("price", price);
                        intent.putExtra("orderSN", orderSN);
                        intent.putExtra("mark", "5");
                        intent.putExtra("keyID", orderID);
                        // Started for a result, so a RESULT_OK from payment also closes this page
                        // through REQUEST_CODE_PAY_SUCCESS.
                        startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
                    } else {
                        // On a non-100 code the user stays on the page and sees the server
                        // message.
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so backing out of the coupon picker keeps the previous
        // coupon and amounts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_COUPON:
                    // A null data intent leaves the coupon and amounts unchanged.
                    if (data != null) {
                        couponAmount = data.getStringExtra("coupon_price");
                        couponID = data.getStringExtra("user_coupon_id");
                        couponTextView.setText("-" + "¥" + couponAmount);
                        couponFeeTextView.setText("-" + "¥" + couponAmount);
                        // The pay amount is recomputed from floats: price "100.00" minus coupon
                        // "20.00" gives 80.0, so amount becomes "¥80.0". Both strings must be
                        // numeric for parseFloat.
                        String amount = "¥" + (Float.parseFloat(buyCardInfo.getGymCardPrice()) - Float.parseFloat(couponAmount));
                        // Here the split runs on amount, which already starts with "¥", so there
                        // is no +1. "¥80.0" splits to "¥80", of length 3, and the span covers
                        // indices 1 to 3, the digits "80".
                        SpannableString spannableString = new SpannableString(amount);
                        // 放大的是实付金额的整数部分
                        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 26f)),
                                1, amount.split("\\.")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        payAmountTextView.setText(spannableString);
                    }
                    break;
                case REQUEST_CODE_PAY_SUCCESS:
                    // A successful payment closes this purchase page.
                    finish();
                    break;
            }
        }
    }
}
