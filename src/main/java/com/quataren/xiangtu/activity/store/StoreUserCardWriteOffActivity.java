/*
 * Shows one membership card order, found by the "orderSN" intent extra, and lets the user confirm
 * writing it off. onCreate clears the top bar, builds the views and sets the LOADING state.
 * onPageLoad fetches the card into cardInfo, and bindData fills the views from it. The write-off
 * button opens a confirm dialog, and a confirmed writeOff sends the card order ID and current user
 * ID. On success the page goes back to LOADING so the card is shown again; on a refusal a popup
 * shows the server's message.
 */
package com.quataren.xiangtu.activity.store;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreBuyCardInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.StoreWriteOffFailedPopupWindow;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;

/**
 * 描述:会员卡核销.
 */
public class StoreUserCardWriteOffActivity extends HHSoftUIBaseLoadActivity {
    private ImageView backImageView;
    private TextView storeNameTextView;
    private TextView businessHoursTextView;
    private ImageView logoImageView;
    private TextView payTypeTextView;
    private TextView writeOffTimeView;
    private TextView typeTextView;
    private TextView useTimeTextView;
    private TextView writeOffTextView;
    private LinearLayout writeOffTimeLinearLayout;
    private TextView termTextView;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView phoneTextView;
    private StoreWriteOffFailedPopupWindow popupWindow;
    /**
     * Read once in onCreate and sent as it is with every card-info request.
     */
    private String orderSN;
    /**
     * Null until a load returns code 100; bindData and writeOff both read it.
     */
    private StoreBuyCardInfo cardInfo;
    private TextView stateTextView;
    private TextView priceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout has its own back image and state text, so the standard top bar's
        // children are removed.
        topViewManager().topView().removeAllViews();
        orderSN = getIntent().getStringExtra("orderSN");
        initView();
        initListener();
        // bindData writes into the views found in initView, so the views must exist before any
        // load completes.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View linearLayout = View.inflate(getPageContext(),
                R.layout.store_activity_user_card_write_off, null);
        backImageView = linearLayout.findViewById(R.id.iv_store_user_register_write_off_back);
        stateTextView = linearLayout.findViewById(R.id.tv_store_user_register_write_off_state);
        imageView = linearLayout.findViewById(R.id.iv_store_user_card_write_off_background);
        nameTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_name);
        phoneTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_phone);
        priceTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_price);
        storeNameTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_store_name);
        businessHoursTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_business_hours);
        logoImageView = linearLayout.findViewById(R.id.iv_store_user_card_write_off_logo);
        payTypeTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_pay_type);
        writeOffTimeView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_write_off_time);
        typeTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_type);
        useTimeTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_use_time);
        writeOffTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off);
        writeOffTimeLinearLayout = linearLayout.findViewById(R.id.ll_store_user_card_write_off_time);
        termTextView = linearLayout.findViewById(R.id.tv_store_user_card_write_off_term);
        containerView().addView(linearLayout);
    }

    private void initListener() {
        backImageView.setOnClickListener(v -> StoreUserCardWriteOffActivity.this.finish());
        writeOffTextView.setOnClickListener(v -> {
            // The dialog closes on any action, and only the positive action starts the write-off.
            DialogUtils.showOptionDialog(getPageContext(), getPageContext().getString(R.string.store_write_off_sure), (dialog, which) -> {
                dialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == which) {
                    writeOff();
                }
            });
        });
    }

    @Override
    protected void onPageLoad() {
        // Code 100 casts the payload to StoreBuyCardInfo, binds it and shows success. Code 101
        // shows the no-data state, and any other code or a transport failure shows the failed
        // state.
        addRequestCallToMap("userCardInfo", StoreDataManager.userCardInfo("0", "1", orderSN, (call, response) -> {
            if (100 == response.code) {
                cardInfo = (StoreBuyCardInfo) response.object;
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void bindData() {
        // Only the exact string "0" counts as waiting; any other value, null included, shows as
        // written off. The same test is used again below for the button, so the label and the
        // controls agree.
        if ("0".equals(cardInfo.getIsVerification())) {
            stateTextView.setText(R.string.store_wait_write_off);
        } else {
            stateTextView.setText(R.string.store_written_off);
        }
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_2_1, cardInfo.getGymCardTypeImg(), imageView);
        nameTextView.setText(cardInfo.getGymCardTypeName());
        phoneTextView.setText(getString(R.string.store_phone_other) + cardInfo.getTelphoneNumber());
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, cardInfo.getStoreLogo(), logoImageView);
        storeNameTextView.setText(cardInfo.getStoreName());
        businessHoursTextView.setText(
                String.format(getString(R.string.store_business_hours_other), cardInfo.getBusinessHours()));
        // Payment types "0" to "4" each pick a label. Any other value leaves whatever text the
        // view already had, including a label from an earlier bind.
        if ("0".equals(cardInfo.getPaymentType())) {
            payTypeTextView.setText(R.string.mall_no_pay);
        } else if ("1".equals(cardInfo.getPaymentType())) {
            payTypeTextView.setText(R.string.fees_pay);
        } else if ("2".equals(cardInfo.getPaymentType())) {
            payTypeTextView.setText(R.string.alipay_pay);
        } else if ("3".equals(cardInfo.getPaymentType())) {
            payTypeTextView.setText(R.string.wechat_pay);
        } else if ("4".equals(cardInfo.getPaymentType())) {
            payTypeTextView.setText(R.string.recharge_type_applet_of_wechat);
        }
        useTimeTextView.setText(cardInfo.getExpireTime());
        // Waiting cards show the write-off button and hide the time row. Written-off cards hide
        // the button, so they cannot be written off again from this page.
        if ("0".equals(cardInfo.getIsVerification())) {
            writeOffTimeLinearLayout.setVisibility(View.GONE);
            writeOffTextView.setVisibility(View.VISIBLE);
        } else {
            writeOffTextView.setVisibility(View.GONE);
            writeOffTimeLinearLayout.setVisibility(View.VISIBLE);
        }
        // Filled whether or not its row is visible.
        writeOffTimeView.setText(cardInfo.getVerificationTime());
        typeTextView.setText(cardInfo.getGymCardTypeName());
        // The amount is wrapped in three nested big tags, so after Html.fromHtml it renders three
        // size steps larger than the ¥ sign and the unit text. An amount of 199 gives
        // ¥<font><big><big><big>199</big></big></big></font> followed by the unit string.
        String fontPrice = "¥" + "<font><big><big><big>" + cardInfo.getPaymentAmount() +
                "</big></big></big></font>" + getString(R.string.store_leaf);
        priceTextView.setText(Html.fromHtml(fontPrice));
        termTextView.setText(getString(R.string.mall_coupon_user_time) + cardInfo.getExpireTime());
    }

    /**
     * 描述：核销.
     */
    private void writeOff() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The progress dialog is dismissed in the response callback before either branch runs.
        addRequestCallToMap("writeOffCard", StoreDataManager.writeOffCard(cardInfo.getGymCardOrderID(), UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                // Puts the page back into the LOADING state that onCreate uses, so the card is
                // shown again with its updated write-off state.
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            } else {
                //核销失败
                showWriteOffFailedPopupWindow(response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 描述：核销失败弹窗.
     */
    private void showWriteOffFailedPopupWindow(String failedMsg) {
        // The popup is built on the first refused write-off and reused after that; its callback
        // does nothing.
        if (null == popupWindow) {
            popupWindow = new StoreWriteOffFailedPopupWindow(getPageContext(), failedMsg, new HHSoftCallBack() {
                @Override
                public void callBack(Object object) {

                }
            });
        }
        // Showing is skipped while the popup is already open, so repeated refusals do not stack
        // popups.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(contentView(), Gravity.CENTER, 0, 0);
        }
    }
}
