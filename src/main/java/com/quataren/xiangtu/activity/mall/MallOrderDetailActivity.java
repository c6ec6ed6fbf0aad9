/*
 * Shows one mall order, fetched with the "orderID" intent extra, and lets the user act on it.
 * onPageLoad requests the details, stores them in info and calls bindData, which uses the
 * order-state string to decide which rows show and what each bottom button says. Each bottom
 * button gets an Integer tag in bindData, and bottomOperation switches on that tag, so the tag
 * numbers must match in both methods. Every action that changes the order ends in onPageLoad again
 * and sets RESULT_OK for the caller. These actions are editOrder and the child screens started
 * with REQUEST_CODE_REFRESH_ORDER_STATE. Unpaid orders run a countdown held in the timer field,
 * which is replaced on each bind and cancelled in onDestroy.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.adapter.mall.MallCommentListGalleryAdapter;
import com.quataren.xiangtu.adapter.mall.MallGoodsOrderGoodsListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsOrderInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：订单详情
 */
public class MallOrderDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request code for every child screen started from here. When one returns RESULT_OK,
     * onActivityResult reloads the order and passes RESULT_OK on to this screen's caller.
     */
    private static final int REQUEST_CODE_REFRESH_ORDER_STATE = 10;
    // 返回、订单状态、倒计时、操作
    private ImageView backImageView;
    /**
     * operationTextView is shown only for unpaid orders, and its click goes straight to toPay, the
     * same as the bottom button tagged 2.
     */
    private TextView stateTextView, downTimeTextView, operationTextView;
    // 收获人、联系方式、地址
    private TextView addressPeopleTextView, addressPhoneTextView, addressDetailTextView;
    // 店铺头像、名称
    private ImageView businessImageView;
    private TextView businessNameTextView;
    //订单商品
    private HHAtMostListView listView;
    // 订单备注
    private LinearLayout memoLinearLayout;
    private TextView memoTextView;
    // 订单编号、订单时间
    private TextView orderSnTextView, copySnTextView, orderTimeTextView;
    // 支付方式、支付时间
    private TextView payTypeTextView, patTimeTextView;
    // 配送方式、配送时间、配送单位、配送单号
    private TextView sendTypeTextView, sendTimeTextView, sendCompanyTextView, sendSnTextView, copySendSnTextView;
    // 商品总价、运费
    private TextView allPriceTextView, freightTextView;
    // 售后
    private LinearLayout saleAfterLinearLayout;
    //回填地址、联系人、联系电话、售后类型、售后原因
    private TextView addressTextView, nameTextView, phoneTextView, typeTextView, contentTextView;
    //售后图片
    private HHAtMostGridView gridView;
    //优惠券金额、积分金额、会员金额、实付
    private TextView couponMoneyTextView, integralMoneyTextView, memberMoneyTextView, needPayTextView;
    // 底部按钮
    private TextView bottom1TextView, bottom2TextView, bottom3TextView;

    /**
     * Divider views whose left margins setLineMarginLef sets from the measured width of the
     * order-number label, plus 15dp.
     */
    private View lineView1, lineView2;

    // 订单详情
    private GoodsOrderInfo info;
    /**
     * At most one countdown is kept here. bindData cancels the old one before making a new one,
     * and onFinish and onDestroy cancel it and set it to null.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's top bar is hidden because the inflated layout has its own back image,
        // which initListener wires to finish().
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();

        // Only the loading state is set here; the order request itself is sent from onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        // The layout is inflated with no parent and then added to the base class's container, so
        // all view lookups below search this content view.
        View contentView = View.inflate(getPageContext(), R.layout.activity_mall_order_detail,
                null);
        containerView().addView(contentView);
        backImageView = (ImageView) getViewByID(contentView, R.id.iv_order_detail_back);
        stateTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_state);
        downTimeTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_down_time);
        operationTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_operation);
        addressPeopleTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_address_people);
        addressPhoneTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_address_phone);
        addressDetailTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_address_detail);
        businessImageView = (ImageView) getViewByID(contentView, R.id.iv_order_detail_business_head);
        businessNameTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_business_name);
        listView = (HHAtMostListView) getViewByID(contentView, R.id.lv_goods_detail_goods);
        memoLinearLayout = (LinearLayout) getViewByID(contentView, R.id.ll_order_detail_memo);
        memoTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_memo);
        orderSnTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_sn);
        copySnTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_copy_sn);
        orderTimeTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_order_time);
        payTypeTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_pay_type);
        patTimeTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_pay_time);
        sendTypeTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_send_type);
        sendTimeTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_send_time);
        sendCompanyTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_send_company);
        sendSnTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_send_sn);
        copySendSnTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_copy_send_sn);
        allPriceTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_all_price);
        freightTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_freight);
        saleAfterLinearLayout = (LinearLayout) getViewByID(contentView, R.id.ll_order_detail_sale_after);
        addressTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_sale_after_address);
        nameTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_sale_contact_people);
        phoneTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_sale_after_contact_phone);
        typeTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_sale_after_type);
        contentTextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_sale_after_content);
        gridView = (HHAtMostGridView) getViewByID(contentView, R.id.gv_order_detail_sale_after);
        couponMoneyTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_coupon_money);
        integralMoneyTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_integral_money);
        memberMoneyTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_member_money);
        needPayTextView = (TextView) getViewByID(contentView, R.id.tv_goods_detail_need_pay);
        bottom1TextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_bottom_1);
        bottom2TextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_bottom_2);
        bottom3TextView = (TextView) getViewByID(contentView, R.id.tv_order_detail_bottom_3);
        lineView1 = (View) getViewByID(contentView, R.id.v_line_1);
        lineView2 = (View) getViewByID(contentView, R.id.v_line_2);
        // This must run after orderTimeTextView and both line views are found, because it reads
        // their paint and layout params.
        setLineMarginLef();
    }

    private void initListener() {
        backImageView.setOnClickListener(this);
        copySnTextView.setOnClickListener(this);
        operationTextView.setOnClickListener(this);
        copySendSnTextView.setOnClickListener(this);
        businessImageView.setOnClickListener(this);
        businessNameTextView.setOnClickListener(this);

        bottom1TextView.setOnClickListener(this);
        bottom2TextView.setOnClickListener(this);
        bottom3TextView.setOnClickListener(this);

        // The position indexes directly into info.getOrderGoodsList(), the same list bindData
        // gives the adapter, so rows and goods line up. This needs info to be set by a successful
        // load.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
            intent.putExtra("goodsID", info.getOrderGoodsList().get(position).getGoodsID());
            startActivity(intent);
        });
    }

    @Override
    protected void onPageLoad() {
        // Sent under the key "getOrderDetails". Code 100 stores and binds the order and shows the
        // content, 101 shows the no-data state, any other code or a network failure shows the
        // failed state. The timer's onFinish, a successful editOrder and onActivityResult all call
        // this again, so bindData must work when run on an already bound screen.
        addRequestCallToMap("getOrderDetails", MallDataManager.getOrderDetails(getIntent().getStringExtra("orderID"),
                (call, response) -> {
                    if (100 == response.code) {
                        // Binding happens before the SUCCESS state, so the content is already
                        // filled when it appears.
                        info = (GoodsOrderInfo) response.object;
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
     * 绑定数据
     */
    private void bindData() {
        // 订单状态
        stateTextView.setText(info.getOrderStateName());
        // The state is compared as a string. A value not listed below falls to default, which
        // leaves every row's visibility as the layout or the last bind left it.
        String orderState = info.getOrderState();

        // Resets the third button to its plain look first. Case "1" paints it with a gradient and
        // white text, and without this reset a reload into another state would keep the pay style.
        bottom3TextView.setBackground(getDrawable(R.drawable.shape_bg_white_90_1));
        bottom3TextView.setTextColor(getResources().getColor(R.color.text_black));

        // The return address, name and phone rows start hidden before the switch, and no branch
        // below sets them visible.
        addressTextView.setVisibility(View.GONE);
        nameTextView.setVisibility(View.GONE);
        phoneTextView.setVisibility(View.GONE);

        switch (orderState) {
            case "1":// 待付款
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                // The remaining time is read as seconds, with 0 if it can't be read, and then only
                // a positive value starts a countdown.
                int surplusTime = TurnsUtils.getInt(info.getSurplusTime(), 0);
                if (surplusTime > 0) {
                    downTimeTextView.setVisibility(View.VISIBLE);
                    // The old timer is cancelled first, so a reload doesn't leave two timers
                    // writing to the same text view.
                    CountDownTimer timer = this.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Runs for surplusTime seconds and ticks once a minute. For example, 125
                    // seconds gives a 125000 ms timer. The first tick sees about 125000 ms, and
                    // 125000/1000/60 = 2, so with the +1 the text shows 3 minutes.
                    this.timer = new CountDownTimer((surplusTime * 1000), 1000 * 60) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long minutesLeft = millisUntilFinished / 1000 / 60;
                            // The two numbers are added before the string is joined, because + is
                            // evaluated left to right. So 2 + 1 becomes "3" followed by the text,
                            // not "21".
                            downTimeTextView.setText(minutesLeft + 1 + getString(R.string.mall_order_oneself_cancel));
                        }

                        @Override
                        public void onFinish() {
                            // Clears the field before reloading, so the next bindData finds no
                            // timer to cancel. The reload then fetches the state the server now
                            // holds for the order.
                            if (null != MallOrderDetailActivity.this.timer) {
                                MallOrderDetailActivity.this.timer.cancel();
                                MallOrderDetailActivity.this.timer = null;
                            }
                            onPageLoad();
                        }
                    }.start();
                } else {
                    downTimeTextView.setVisibility(View.GONE);
                }
                operationTextView.setVisibility(View.VISIBLE);
                patTimeTextView.setVisibility(View.GONE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.VISIBLE);
                bottom2TextView.setText(getString(R.string.mall_order_cancel));
                // Tag 1 means cancel and tag 2 means pay in bottomOperation.
                bottom2TextView.setTag(1);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_order_pay));
                bottom3TextView.setTextColor(getResources().getColor(R.color.white));
                bottom3TextView.setBackground(getDrawable(R.drawable.shape_bg_gradient_main_color_90));
                // The pay button keeps tag 2 and the white-on-gradient style until the next bind
                // resets it at the top of this method.
                bottom3TextView.setTag(2);
                break;
            case "2":// 待成团
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_group_detail));
                // Tag 7 opens the group-buy invite and detail screen for this order.
                bottom3TextView.setTag(7);
                break;
            case "3":// 待发货
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                // Order type "2" marks a group-buy order. The text and tag are set whether or not
                // the button is visible.
                if ("2".equals(info.getOrderType())) {//团购
                    bottom2TextView.setVisibility(View.VISIBLE);
                } else {
                    bottom2TextView.setVisibility(View.GONE);
                }
                bottom2TextView.setText(getString(R.string.mall_group_detail));
                bottom2TextView.setTag(7);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_apply_refund));
                // Tag 5 opens the refund screen with refundType "1".
                bottom3TextView.setTag(5);
                break;
            case "4":// 待收货
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                //团购
                if ("2".equals(info.getOrderType())) {
                    bottom2TextView.setVisibility(View.VISIBLE);
                } else {
                    bottom2TextView.setVisibility(View.GONE);
                }
                bottom2TextView.setText(getString(R.string.mall_group_detail));
                bottom2TextView.setTag(7);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_receiving));
                // Tag 3 confirms receipt through editOrder("2").
                bottom3TextView.setTag(3);
                break;
            case "5":// 待评价
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_complete, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                //团购
                if ("2".equals(info.getOrderType())) {
                    // In this state the group-detail action moves to the first button, because the
                    // second holds "comment" (tag 4) and the third holds "after-sale" (tag 6).
                    bottom1TextView.setVisibility(View.VISIBLE);
                } else {
                    bottom1TextView.setVisibility(View.GONE);
                }
                bottom1TextView.setText(getString(R.string.mall_group_detail));
                bottom1TextView.setTag(7);

                bottom2TextView.setVisibility(View.VISIBLE);
                bottom2TextView.setText(getString(R.string.mall_to_comment));
                bottom2TextView.setTag(4);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_apply_after_sale));
                bottom3TextView.setTag(6);
                break;
            case "6":// 已完成
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_complete, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                //团购
                if ("2".equals(info.getOrderType())) {
                    bottom2TextView.setVisibility(View.VISIBLE);
                } else {
                    bottom2TextView.setVisibility(View.GONE);
                }
                bottom2TextView.setText(getString(R.string.mall_group_detail));
                bottom2TextView.setTag(7);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_order_delete));
                // Tag 9 deletes the order through editOrder("3"), and the screen closes on
                // success.
                bottom3TextView.setTag(9);
                break;
            case "7":// 已取消
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_cancel, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.GONE);
                sendTimeTextView.setVisibility(View.GONE);
                sendCompanyTextView.setVisibility(View.GONE);
                sendSnTextView.setVisibility(View.GONE);
                copySendSnTextView.setVisibility(View.GONE);
                saleAfterLinearLayout.setVisibility(View.GONE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                break;
            case "8":// 退款中
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                //退款类型(1:退款；2:退货；3:退货退款)
                if ("1".equals(info.getRefundType())) {//申请退款
                    sendTimeTextView.setVisibility(View.GONE);
                    sendCompanyTextView.setVisibility(View.GONE);
                    sendSnTextView.setVisibility(View.GONE);
                    copySendSnTextView.setVisibility(View.GONE);

                    addressTextView.setVisibility(View.GONE);
                    nameTextView.setVisibility(View.GONE);
                    phoneTextView.setVisibility(View.GONE);
                    typeTextView.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    sendTimeTextView.setVisibility(View.VISIBLE);
                    sendCompanyTextView.setVisibility(View.VISIBLE);
                    sendSnTextView.setVisibility(View.VISIBLE);
                    copySendSnTextView.setVisibility(View.VISIBLE);
                }
                // The after-sale block is shown whichever refund type is set; the branch above
                // only decides which rows inside it appear.
                saleAfterLinearLayout.setVisibility(View.VISIBLE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                break;
            case "9":// 回填物流单号
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                saleAfterLinearLayout.setVisibility(View.VISIBLE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_order_logistics_sn));
                // Tag 10 opens the screen for entering a return tracking number, passing the
                // return contact and address.
                bottom3TextView.setTag(10);
                break;
            case "10":// 退款成功
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                // The refund-succeeded state uses the same refund-type split as state "8", but the
                // after-sale block is made visible before the split.
                saleAfterLinearLayout.setVisibility(View.VISIBLE);
                if ("1".equals(info.getRefundType())) {//申请退款
                    sendTimeTextView.setVisibility(View.GONE);
                    sendCompanyTextView.setVisibility(View.GONE);
                    sendSnTextView.setVisibility(View.GONE);
                    copySendSnTextView.setVisibility(View.GONE);

                    addressTextView.setVisibility(View.GONE);
                    nameTextView.setVisibility(View.GONE);
                    phoneTextView.setVisibility(View.GONE);
                    typeTextView.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    sendTimeTextView.setVisibility(View.VISIBLE);
                    sendCompanyTextView.setVisibility(View.VISIBLE);
                    sendSnTextView.setVisibility(View.VISIBLE);
                    copySendSnTextView.setVisibility(View.VISIBLE);
                }
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.GONE);
                break;
            case "11":// 退货成功
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_complete, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                saleAfterLinearLayout.setVisibility(View.VISIBLE);
                if ("1".equals(info.getRefundType())) {//申请退款
                    sendTimeTextView.setVisibility(View.GONE);
                    sendCompanyTextView.setVisibility(View.GONE);
                    sendSnTextView.setVisibility(View.GONE);
                    copySendSnTextView.setVisibility(View.GONE);

                    addressTextView.setVisibility(View.GONE);
                    nameTextView.setVisibility(View.GONE);
                    phoneTextView.setVisibility(View.GONE);
                    typeTextView.setVisibility(View.VISIBLE);
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    sendTimeTextView.setVisibility(View.VISIBLE);
                    sendCompanyTextView.setVisibility(View.VISIBLE);
                    sendSnTextView.setVisibility(View.VISIBLE);
                    copySendSnTextView.setVisibility(View.VISIBLE);
                }
                bottom1TextView.setVisibility(View.GONE);
                // The tag and text are set before the visibility check, so the button is ready if
                // the order type is group-buy.
                bottom2TextView.setTag(7);
                bottom2TextView.setText(getString(R.string.mall_group_detail));
                if ("2".equals(info.getOrderType())) {
                    bottom2TextView.setVisibility(View.VISIBLE);
                } else {
                    bottom2TextView.setVisibility(View.GONE);
                }
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_order_delete));
                bottom3TextView.setTag(9);
                break;
            case "12"://补发货确认
                // The re-shipment confirmation state shows all delivery rows and the after-sale
                // block, and leaves only the delete action.
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_complete, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                patTimeTextView.setVisibility(View.VISIBLE);
                sendTimeTextView.setVisibility(View.VISIBLE);
                sendCompanyTextView.setVisibility(View.VISIBLE);
                sendSnTextView.setVisibility(View.VISIBLE);
                copySendSnTextView.setVisibility(View.VISIBLE);
                saleAfterLinearLayout.setVisibility(View.VISIBLE);
                bottom1TextView.setVisibility(View.GONE);
                bottom2TextView.setVisibility(View.GONE);
                bottom3TextView.setVisibility(View.VISIBLE);
                bottom3TextView.setText(getString(R.string.mall_order_delete));
                bottom3TextView.setTag(9);
                break;
            // Unknown states change nothing in the switch. The code after the switch still fills
            // text and may hide rows.
            default:
                break;
        }

        // This runs after the switch, so for store pickup (logistics type "0") it hides the send
        // time even where a state case showed it. It also fills the address card from the return
        // contact fields instead of the buyer's address.
        if ("0".equals(info.getLogisticsType())) {//到店自提
            addressPeopleTextView.setText(info.getReturnConsignee());
            addressPhoneTextView.setText(info.getReturnTelphoneNumber());
            addressDetailTextView.setText(info.getReturnAddress());
            sendTimeTextView.setVisibility(View.GONE);
        } else {
            addressPeopleTextView.setText(info.getConsignee());
            addressPhoneTextView.setText(info.getTelphone());
            // City name and address are joined with no separator.
            addressDetailTextView.setText(info.getCityName() + info.getAddress());
        }
        // 店铺头像名字
        if ("0".equals(info.getBusinessID())) {
            // Business ID "0" shows the app logo from resources. Any other ID loads the business
            // logo as a circle, with default_head used while it loads or if it fails.
            businessImageView.setImageResource(R.mipmap.logo);
        } else {
            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head,
                    info.getBusinessLogo(), businessImageView);
        }
        businessNameTextView.setText(info.getBusinessName());

        //订单商品
        listView.setAdapter(new MallGoodsOrderGoodsListAdapter(getPageContext(), info.getOrderGoodsList()));
        String memo = info.getMemo();
        memoTextView.setText(memo);
        // An empty or null memo hides the whole memo section.
        if (TextUtils.isEmpty(memo)) {
            memoLinearLayout.setVisibility(View.GONE);
        } else {
            memoLinearLayout.setVisibility(View.VISIBLE);
        }

        // 订单编号、订单时间
        orderSnTextView.setText(changeTextColor(getString(R.string.mall_order_sn), info.getOrderNo()));
        // changeTextColor draws each label in the hint colour and makes the value bold.
        orderTimeTextView.setText(changeTextColor(getString(R.string.mall_order_time), info.getAddTime()));
        // 支付方式0.未付款 1.余额支付 2.支付宝 3.微信
        String payType = "";
        // Payment type codes are 0 unpaid, 1 balance, 2 Alipay and 3 WeChat. Any other code leaves
        // payType empty, so only the label appears.
        switch (info.getPaymentType()) {
            case "0":
                payType = getString(R.string.mall_no_pay);
                break;
            case "1":
                payType = getString(R.string.balance);
                break;
            case "2":
                payType = getString(R.string.zhifubao);
                break;
            case "3":
                payType = getString(R.string.weixin);
                break;
            default:
                break;
        }
        payTypeTextView.setText(changeTextColor(getString(R.string.mall_pay_type), payType));
        // 支付时间
        patTimeTextView.setText(changeTextColor(getString(R.string.mall_pay_time), info.getPaymentTime()));
        // 配送方式0.到店提货,1.门店加盟商(商家)配送 2.即时服务
        String sendType;
        // Logistics type "0" is store pickup and "1" is business delivery. Any other value, null
        // included, is shown as the immediate-service type.
        if ("0".equals(info.getLogisticsType())) {
            sendType = getString(R.string.mall_arrive_store);
        } else if ("1".equals(info.getLogisticsType())) {
            sendType = getString(R.string.mall_business_send);
        } else {
            sendType = getString(R.string.mall_immediate_service);
        }
        sendTypeTextView.setText(changeTextColor(getString(R.string.mall_send_type), sendType));
        // 配送时间
        sendTimeTextView.setText(changeTextColor(getString(R.string.mall_send_time), info.getSendTime()));
        // 配送单位
        sendCompanyTextView.setText(changeTextColor(getString(R.string.mall_send_company), info.getLogisticsCompany()));
        // These checks come after the state switch, so an empty logistics company hides its row
        // even in states that showed it.
        if (TextUtils.isEmpty(info.getLogisticsCompany())) {
            sendCompanyTextView.setVisibility(View.GONE);
        }
        // 配送单号
        sendSnTextView.setText(changeTextColor(getString(R.string.mall_send_sn), info.getLogisticsNumber()));
        // An empty tracking number hides both its row and its copy button, overriding the state
        // switch.
        if (TextUtils.isEmpty(info.getLogisticsNumber())) {
            sendSnTextView.setVisibility(View.GONE);
            copySendSnTextView.setVisibility(View.GONE);
        }
        // 价格情况
        allPriceTextView.setText(getString(R.string.rmb_unit) + info.getGoodsTotalFees());
        // Goods total and freight are shown with the currency unit in front, as the server sends
        // them.
        freightTextView.setText(getString(R.string.rmb_unit) + info.getLogisticsTotalFees());

        // 售后申请
        addressTextView.setText(changeTextColor(getString(R.string.mall_back_fill_address), info.getReturnAddress()));
        nameTextView.setText(changeTextColor(getString(R.string.mall_back_fill_people), info.getReturnConsignee()));
        phoneTextView.setText(changeTextColor(getString(R.string.mall_back_fill_phone), info.getReturnTelphoneNumber()));
        // Any refund type other than "1" or "2", null included, is shown as return-and-refund.
        String type = "";
        //退款类型(1:退款；2:退货；3:退货退款)
        if ("1".equals(info.getRefundType())) {//申请退款
            type = getString(R.string.mall_apply_refund);
        } else if ("2".equals(info.getRefundType())) {
            type = getString(R.string.mall_return_goods);
        } else {
            type = getString(R.string.mall_return_goods_and_refund);
        }
        typeTextView.setText(changeTextColor(getString(R.string.mall_back_fill_type), type));
        contentTextView.setText(changeTextColor(getString(R.string.mall_back_fill_content), info.getApplyReason()));
        // A null or empty refund gallery hides the grid.
        if (null != info.getRefundGalleryList() && info.getRefundGalleryList().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // Each item gets a quarter of the screen width minus 60dp. For example, on a 1080px
            // screen where 60dp is 180px, each item is (1080 - 180) / 4 = 225px wide.
            int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 60);
            gridView.setAdapter(new MallCommentListGalleryAdapter(getPageContext(), info.getRefundGalleryList(), screenWidth / 4));
            // The viewer gets the whole refund gallery and the tapped index, so it opens on that
            // image.
            gridView.setOnItemClickListener((parent, view, position, id) -> ImageUtils.lookBigImage(getPageContext(), position, (ArrayList) info.getRefundGalleryList()));
        } else {
            gridView.setVisibility(View.GONE);
        }

        // 付款信息
        couponMoneyTextView.setText("-" + getString(R.string.rmb_unit) + info.getCouponAmount());
        // Coupon, points and member discounts are each shown as a negative amount with the
        // currency unit.
        integralMoneyTextView.setText("-" + getString(R.string.rmb_unit) + info.getUsePointAmount());
        memberMoneyTextView.setText("-" + getString(R.string.rmb_unit) + info.getDiscountAmount());
        // The amount to pay is the same value toPay sends as "price".
        needPayTextView.setText(getString(R.string.rmb_unit) + info.getPayAmount());
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view ID. The three bottom buttons are routed by their tag instead,
        // because their meaning changes with the order state.
        switch (v.getId()) {
            case R.id.iv_order_detail_back:
                finish();
                break;
            case R.id.iv_order_detail_business_head:
            case R.id.tv_order_detail_business_name:
                Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
                // Opens the shop of the order's business. This needs info to have been loaded.
                intent.putExtra("businessID", info.getBusinessID());
                startActivity(intent);
                break;
            case R.id.tv_goods_detail_copy_sn:
                // The order number is copied 500 ms later through the base class's mHandler.
                mHandler.postDelayed(() -> SystemUtils.copyToClipboard(getPageContext(), info.getOrderNo()), 500);
                break;
            case R.id.tv_goods_detail_copy_send_sn:
                // Copies the tracking number the same way. The copy button is hidden whenever this
                // number is empty.
                mHandler.postDelayed(() -> SystemUtils.copyToClipboard(getPageContext(), info.getLogisticsNumber()), 500);
                break;
            case R.id.tv_order_detail_operation:
                // This is the same pay flow as the bottom button tagged 2.
                toPay();
                break;
            case R.id.tv_order_detail_bottom_1:
            case R.id.tv_order_detail_bottom_2:
            case R.id.tv_order_detail_bottom_3:
                bottomOperation(v);
                break;
            default:
                break;
        }
    }

    /**
     * 底部按钮点击事件
     */
    private void bottomOperation(View v) {
        // The tag is the Integer that bindData set on the button. Tag 8 has no case, so only 1–7,
        // 9 and 10 do anything.
        switch ((int) (v.getTag())) {
            case 1:// 取消订单
                // editOrder codes are "1" to cancel, "2" to confirm receipt and "3" to delete.
                editOrder("1");
                break;
            case 2:// 去支付
                toPay();
                break;
            case 3:// 确认收货
                editOrder("2");
                break;
            case 4:// 去评价
                Intent intent = new Intent(getPageContext(), MallGoodsCommentAddActivity.class);
                // The goods list is passed as a Serializable extra, and the comment screen is
                // opened for a result so a successful comment reloads this order.
                intent.putExtra("goods_list", (Serializable) info.getOrderGoodsList());
                startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 5:// 申请退款
                intent = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
                // The same refund screen is used for "apply refund" (refundType "1") and
                // "after-sale" (refundType "2").
                intent.putExtra("refundType", "1");
                intent.putExtra("orderID", info.getOrderID());
                startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 6:// 申请售后
                intent = new Intent(getPageContext(), MallOrderApplyRefundActivity.class);
                intent.putExtra("refundType", "2");
                intent.putExtra("orderID", info.getOrderID());
                startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            case 7: //邀请好友查看拼团详情
                intent = new Intent(getPageContext(), MallInvitationFriendsActivity.class);
                intent.putExtra("orderID", info.getOrderID());
                // Started without a result, so returning from the invite screen doesn't reload
                // this order.
                startActivity(intent);
                break;
            case 9:// 删除订单
                editOrder("3");
                break;
            case 10:// 回填物流单号
                intent = new Intent(getPageContext(), MallBackFillNoActivity.class);
                intent.putExtra("orderID", info.getOrderID());
                intent.putExtra("name", info.getReturnConsignee());
                intent.putExtra("phone", info.getReturnTelphoneNumber());
                intent.putExtra("address", info.getReturnAddress());
                startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER_STATE);
                break;
            default:
                break;
        }
    }

    private void toPay() {
        Intent intent;// 去支付
        intent = new Intent(getPageContext(), UserPayActivity.class);
        // Sends the pay amount, order number, order ID, the fixed mark "3" and isDetail=true. The
        // result comes back through REQUEST_CODE_REFRESH_ORDER_STATE.
        intent.putExtra("price", info.getPayAmount());
        intent.putExtra("orderSN", info.getOrderNo());
        intent.putExtra("mark", "3");
        intent.putExtra("orderID", info.getOrderID());
        intent.putExtra("isGroupBuy", "2".equals(info.getOrderType()) ? "1" : 0);
        intent.putExtra("isDetail", true);
        startActivityForResult(intent, REQUEST_CODE_REFRESH_ORDER_STATE);
    }

    /**
     * Returns the label followed by the value, with the label in the hint colour and the value in
     * bold. For example, a 5-character label and the value "A123" give a 9-character string:
     * characters 0–5 are coloured and 5–9 are bold. A null value is joined as the text "null".
     */
    private SpannableString changeTextColor(String oldText, String changeText) {
        SpannableString spannableString = new SpannableString(oldText + changeText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black_hint));
        spannableString.setSpan(colorSpan, 0, oldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, oldText.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 功能：操作订单
     */
    private void editOrder(final String type) {
        // Picks the confirm message from the code. "1" means cancel and "2" means confirm receipt;
        // every other code gets the delete message.
        String messgae = "1".equals(type) ? getString(R.string.mall_confirm_cancel_order) : "2".equals(type) ?
                getString(R.string.mall_confirm_confirm_order) : getString(R.string.mall_confirm_delete_order);
        DialogUtils.showOptionDialog(getPageContext(), messgae, (dialog, which) -> {
            dialog.dismiss();
            // The dialog is always dismissed, but the request is sent only on the positive action.
            // A progress dialog stays up until the response arrives.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
                // Sent under the key "editOrder" with the current user's ID, the order ID and the
                // operation code.
                addRequestCallToMap("editOrder", MallDataManager.editOrder(UserInfoUtils.getUserID(getPageContext()),
                        info.getOrderID(), type, (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            // The server message is shown as a toast whatever the response code.
                            // Only code 100 goes on to refresh or close the screen.
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                setResult(RESULT_OK);
                                // A deleted order has nothing left to show, so the screen closes
                                // with RESULT_OK. Cancel and confirm-receipt reload the order
                                // instead.
                                if ("3".equals(type)) {
                                    finish();
                                } else {
                                    onPageLoad();
                                }
                            }
                        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from one of this screen's own requests triggers a reload. RESULT_OK is
        // passed on so the calling list can refresh too.
        if (RESULT_OK == resultCode && REQUEST_CODE_REFRESH_ORDER_STATE == requestCode) {//刷新订单
            onPageLoad();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the countdown from ticking, or from calling onPageLoad in
        // onFinish, after the screen is gone.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public void setLineMarginLef() {
        // Measures the order-number label with orderTimeTextView's paint, so the dividers line up
        // with where the values start.
        int textLength = (int) orderTimeTextView.getPaint().measureText(getString(R.string.mall_order_sn));
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lineView1.getLayoutParams();
        int dp2px = HHSoftDensityUtils.dip2px(getPageContext(), 15);
        // The margin is the label width plus 15dp. For example, a 180px label plus 45px (15dp at
        // density 3) gives 225px. The params are changed in place before the first layout, which
        // is why no setLayoutParams call is needed.
        linearParams.leftMargin = textLength + dp2px;
        linearParams = (LinearLayout.LayoutParams) lineView2.getLayoutParams();
        // Both dividers get the same margin from one measurement.
        linearParams.leftMargin = textLength + dp2px;
    }
}
