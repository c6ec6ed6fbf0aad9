/*
 * Builds the confirmation screen for a buy-now or group-buy purchase of one item, prices it on the
 * device and submits the order. onPageLoad fetches the confirmation data into info. setData then
 * takes the first business group, or info itself, computes freight once, inflates a single order
 * card, wires its controls and calls setFee. Every later change (delivery mode, the points box, a
 * coupon) calls setFee again to recompute and redraw all amounts. Submitting goes through addOrder
 * or addOrderGroup, and commitResult then opens payment or the order detail.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsOrderGoodsListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.CommitOrderInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.model.OrderCommitInfo;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城模块--立即购买、拼团的确认订单页面（一件商品）。
 * 参数：goodsID、buyNum、firstSpecificationValueID、secondSpecificationValueID、isGroupBuy（1拼团）、
 * orderID（-1新订单或开团，否则为参加的拼团订单ID）。提交后去支付，支付页返回后带着它的结果关闭
 */
public class MallOrderCommitActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request codes for the three child screens. A payment result closes this screen whatever its
     * result code.
     */
    private static final int REQUEST_CODE_CHOOSE_ADDRESS = 10;
    private static final int REQUEST_CODE_CHOOSE_COUPON = 11;
    private static final int REQUEST_CODE_PAY = 12;

    private String goodsID;
    private String buyNum;
    private String firstSpecificationValueID;
    private String secondSpecificationValueID;
    /**
     * Passed unchanged to both the confirm request and the submit request.
     */
    private String isGroupBuy;
    /**
     * The value "-1" selects addOrder. Any other value selects addOrderGroup, which carries this
     * ID.
     */
    private String orderID;

    /**
     * Bottom bar views, bound once in initView and filled by setFee.
     */
    private LinearLayout orderLinearLayout;
    private TextView allPriceTextView;
    private TextView frightTextView;
    private TextView discountPriceTextView;
    private TextView needPayTextView;
    private TextView commitTextView;

    /**
     * Card views, re-bound each time setData runs. They stay null until then, so showAddress,
     * isPickup and setFee need setData to have run first.
     */
    private LinearLayout addressLinearLayout;
    private TextView addressNameTextView;
    private TextView peopleNameTextView;
    private TextView peoplePhoneTextView;
    private ImageView addressIconImageView;
    private TextView chooseAddressTextView;
    private RadioGroup radioGroup;
    private TextView couponNameTextView;
    private TextView integralTextView;
    private CheckBox checkBox;
    private TextView couponPriceTextView;
    private TextView memberPercentagePriceTextView;
    private TextView frightPriceTextView;
    private TextView actualPayTextView;

    /**
     * 确认订单返回的数据（地址、积分、会员折扣）
     */
    private OrderCommitInfo info;
    /**
     * 商家及商品、运费规则、优惠券、留言：businessList的第一个商家，没有时为info本身
     */
    private OrderCommitInfo group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsID = getIntent().getStringExtra("goodsID");
        buyNum = getIntent().getStringExtra("buyNum");
        firstSpecificationValueID = getIntent().getStringExtra("firstSpecificationValueID");
        secondSpecificationValueID = getIntent().getStringExtra("secondSpecificationValueID");
        // A blank or missing extra falls back to "0" for isGroupBuy and to "-1" for orderID.
        isGroupBuy = TextUtils.isEmpty(getIntent().getStringExtra("isGroupBuy")) ? "0" : getIntent().getStringExtra("isGroupBuy");
        orderID = TextUtils.isEmpty(getIntent().getStringExtra("orderID")) ? "-1" : getIntent().getStringExtra("orderID");
        initView();
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_commit_order));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_mall_order_commit, null);
        containerView().addView(view);
        orderLinearLayout = getViewByID(view, R.id.ll_order_commit);
        allPriceTextView = getViewByID(view, R.id.tv_order_commit_all_price);
        frightTextView = getViewByID(view, R.id.tv_order_commit_fright);
        discountPriceTextView = getViewByID(view, R.id.tv_order_commit_coupon_price);
        needPayTextView = getViewByID(view, R.id.tv_order_commit_need_pay);
        commitTextView = getViewByID(view, R.id.tv_order_commit_commit_order);
        commitTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // The confirm request carries the goods, the quantity and both specification IDs. The
        // order ID is sent only at submit.
        addRequestCallToMap("orderConfirm", MallDataManager.orderConfirm(UserInfoUtils.getUserID(getPageContext()), buyNum,
                goodsID, firstSpecificationValueID, secondSpecificationValueID, isGroupBuy, (call, response) -> {
                    // Code 101 shows the no-data state. Any other code shows the server message as
                    // the failure hint, and a network failure shows FAILED with no hint.
                    if (100 == response.code) {
                        info = (OrderCommitInfo) response.object;
                        setData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.FAILED, response.msg);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setData() {
        // When businessList is absent or empty, group is info itself. Writes to group, such as
        // coupon, memo and amounts, then also land on info.
        group = info.getBusinessList() != null && info.getBusinessList().size() > 0 ? info.getBusinessList().get(0) : info;
        // Freight is computed only here and kept on group as text, and setFee reads it back from
        // there.
        group.setLogisticsFees(calculationFright() + "");
        // Cleared first so that a repeated setData replaces the single card instead of adding a
        // second one.
        orderLinearLayout.removeAllViews();
        View card = View.inflate(getPageContext(), R.layout.item_mall_order_commit, null);
        orderLinearLayout.addView(card);
        addressLinearLayout = getViewByID(card, R.id.ll_order_commit_address);
        addressNameTextView = getViewByID(card, R.id.tv_order_commit_address_name);
        peopleNameTextView = getViewByID(card, R.id.tv_order_commit_address_people_name);
        peoplePhoneTextView = getViewByID(card, R.id.tv_order_commit_address_people_phone);
        addressIconImageView = getViewByID(card, R.id.iv_order_commit_address_icon);
        chooseAddressTextView = getViewByID(card, R.id.tv_order_commit_address_choose);
        radioGroup = getViewByID(card, R.id.rg_order_commit);
        TextView businessNameTextView = getViewByID(card, R.id.tv_order_commit_business_name);
        HHAtMostListView goodsListView = getViewByID(card, R.id.lv_order_commit_goods_list);
        EditText memoEditText = getViewByID(card, R.id.et_order_commit_memo);
        LinearLayout chooseCouponLinearLayout = getViewByID(card, R.id.ll_order_commit_choose_coupon);
        couponNameTextView = getViewByID(card, R.id.tv_order_commit_coupon_name);
        integralTextView = getViewByID(card, R.id.tv_order_commit_integral);
        checkBox = getViewByID(card, R.id.cb_order_commit);
        couponPriceTextView = getViewByID(card, R.id.tv_order_commit_order_coupon_price);
        TextView memberPercentageTextView = getViewByID(card, R.id.tv_order_commit_member_Percentage);
        memberPercentagePriceTextView = getViewByID(card, R.id.tv_order_commit_member_Percentage_price);
        frightPriceTextView = getViewByID(card, R.id.tv_order_commit_fright_price);
        actualPayTextView = getViewByID(card, R.id.tv_order_commit_actual_pay);
        LinearLayout integralLayout = getViewByID(card, R.id.ll_order_commit_integral);
        LinearLayout memberLayout = getViewByID(card, R.id.ll_order_commit_member);

        // Child 1 of the radio group is the pickup option and is shown only when isPickup is "1".
        // Child 0 is checked before the change listener is attached, so that check does not run
        // showAddress or setFee. The final setFee call does the first pricing.
        showAddress();
        // 不支持到店自提时隐藏自提
        radioGroup.getChildAt(1).setVisibility("1".equals(group.getIsPickup()) ? View.VISIBLE : View.GONE);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // 平台商品（businessID为0）可以积分抵扣和会员折扣
        if ("0".equals(group.getBusinessID())) {
            // A discount rate that is missing, unparsable or zero hides the member row. setFee
            // gives a member discount of zero in that case anyway.
            integralLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(0.00 == TurnsUtils.getDouble(info.getDiscountRate(), 0.00) ? View.GONE : View.VISIBLE);
        } else {
            integralLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.GONE);
        }
        businessNameTextView.setText(group.getBusinessName());
        List<GoodsInfo> goodsInfoList = goodsList();
        goodsListView.setAdapter(new MallGoodsOrderGoodsListAdapter(getPageContext(), goodsInfoList));
        // The label shows the rate as a fold discount: a rate of 12 gives (100 - 12) / 10 = 8.8,
        // passed through totalMoney.
        memberPercentageTextView.setText(getString(R.string.mall_member_deduction) + "("
                + MallOrderCommitByCarActivity.totalMoney((100 - TurnsUtils.getDouble(info.getDiscountRate(), 0)) / 10) + "折)");

        goodsListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
            intent.putExtra("goodsID", goodsInfoList.get(position).getGoodsID());
            startActivity(intent);
        });
        // Switching the delivery mode swaps the address block and recomputes totals, since pickup
        // drops freight to zero.
        radioGroup.setOnCheckedChangeListener((g, checkedId) -> {
            showAddress();
            setFee();
        });
        // 积分抵扣和优惠券不同时使用
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This runs on both checking and unchecking. Either way it resets the coupon to ID "0"
            // and amount "0.00" before recomputing, so points and a coupon are never combined.
            group.setUserCouponID("0");
            group.setCouponAmount("0.00");
            couponNameTextView.setText("");
            setFee();
        });
        View.OnClickListener chooseAddress = v -> {
            // Address picking is ignored while pickup is selected, because the block then shows
            // the merchant's pickup address.
            if (!isPickup()) {
                Intent intent = new Intent(getPageContext(), MallAddressListActivity.class);
                intent.putExtra("isChooseAddress", true);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
            }
        };
        addressLinearLayout.setOnClickListener(chooseAddress);
        chooseAddressTextView.setOnClickListener(chooseAddress);
        businessNameTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
            intent.putExtra("businessID", group.getBusinessID());
            startActivity(intent);
        });
        chooseCouponLinearLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallChooseCouponActivity.class);
            intent.putExtra("mark", "1");
            // The coupon screen gets the goods total that setFee last stored as orderPrice, with
            // the business ID as keyID.
            intent.putExtra("amount", group.getOrderPrice());
            intent.putExtra("keyID", group.getBusinessID());
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
        });
        memoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed memo is stored on group on every change and read at submit time.
                group.setMemo(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Prices the card once after all listeners are in place.
        setFee();
    }

    private List<GoodsInfo> goodsList() {
        // A null goods list is treated as empty, so prices and item counts become zero.
        return group.getGoodsInfoList() == null ? new ArrayList<>() : group.getGoodsInfoList();
    }

    private boolean isPickup() {
        return ((RadioButton) radioGroup.getChildAt(1)).isChecked();
    }

    private boolean hasAddress() {
        // A missing address ID or an ID of "0" means no saved address, which blocks express orders
        // at submit.
        return !TextUtils.isEmpty(info.getUserAddressID()) && !"0".equals(info.getUserAddressID());
    }

    /**
     * 快递时显示收货地址（没有时显示选择地址），自提时显示商家的自提地址
     */
    private void showAddress() {
        if (isPickup()) {
            addressLinearLayout.setVisibility(View.VISIBLE);
            chooseAddressTextView.setVisibility(View.GONE);
            addressIconImageView.setVisibility(View.GONE);
            // Pickup shows the merchant's pickup address, contact and phone from group, and hides
            // the arrow and the choose-address prompt.
            addressNameTextView.setText(group.getPickupAddress());
            peopleNameTextView.setText(group.getPickupConsignee());
            peoplePhoneTextView.setText(group.getPickupTel());
        } else if (hasAddress()) {
            addressLinearLayout.setVisibility(View.VISIBLE);
            chooseAddressTextView.setVisibility(View.GONE);
            addressIconImageView.setVisibility(View.VISIBLE);
            addressIconImageView.setImageResource(R.drawable.arrow_right_black);
            // Express with a saved address shows the user's address from info.
            addressNameTextView.setText(info.getAddressDetail());
            peopleNameTextView.setText(info.getConsignee());
            peoplePhoneTextView.setText(info.getTelphone());
        } else {
            // With no address, only the choose-address prompt is shown.
            addressLinearLayout.setVisibility(View.GONE);
            chooseAddressTextView.setVisibility(View.VISIBLE);
        }
    }

    private double goodsPrice() {
        double price = 0.00;
        for (GoodsInfo goodsInfo : goodsList()) {
            // Sums price times quantity, with unparsable values counting as 0. For example, 2 x
            // 39.90 = 79.80.
            price = price + TurnsUtils.getDouble(goodsInfo.getGoodsPrice(), 0.00) * TurnsUtils.getDouble(goodsInfo.getBuyNum(), 0.00);
        }
        return price;
    }

    /**
     * 运费，规则同MallOrderCommitByCarActivity：1未达限额收起步运费 2起步运费加每满限定数量加收 3未达限定数量收起步运费
     */
    private double calculationFright() {
        // Counts the items across the group's goods, then applies the logistics type. Type 1
        // charges startAmount unless the goods total reaches limitAmount: with a limit of 99 and a
        // total of 79.80 it returns startAmount. A missing or unknown type gives no freight.
        int num = 0;
        for (GoodsInfo goodsInfo : goodsList()) {
            num = num + TurnsUtils.getInt(goodsInfo.getBuyNum(), 0);
        }
        double startAmount = TurnsUtils.getDouble(group.getStartAmount(), 0.00);
        switch (group.getLogisticsType() == null ? "" : group.getLogisticsType()) {
            case "1":
                return goodsPrice() >= TurnsUtils.getDouble(group.getLimitAmount(), 0.00) ? 0.00 : startAmount;
            case "2":
                int limitNum = TurnsUtils.getInt(group.getLimitNum(), 0);
                // Each full limitNum of items adds raiseAmount once, using integer division. Start
                // 10, limitNum 3, raise 5 and 7 items give 10 + (7 / 3 = 2) x 5 = 20. A limitNum
                // of 0 charges startAmount only.
                return startAmount + (limitNum > 0 ? num / limitNum : 0) * TurnsUtils.getDouble(group.getRaiseAmount(), 0.00);
            case "3":
                // Fewer items than limitNum pays startAmount. With a limitNum of 0 no count is
                // lower, so freight is 0.
                return num < TurnsUtils.getInt(group.getLimitNum(), 0) ? startAmount : 0.00;
            default:
                return 0.00;
        }
    }

    /**
     * 实际支付 = 商品金额 - 会员折扣 - 优惠券抵扣 - 积分抵扣 + 运费
     */
    private void setFee() {
        // Stores the goods total on group as orderPrice, which is the amount later given to the
        // coupon screen.
        double price = goodsPrice();
        group.setOrderPrice(price + "");
        double pointMoneyRate = TurnsUtils.getDouble(info.getPointMoneyRate(), 0.00);
        // Points become money by dividing by pointMoneyRate and are capped at the goods total. 500
        // points at a rate of 100 give 5.00, and a rate of 0 or less gives nothing.
        double allPoint = pointMoneyRate > 0 ? TurnsUtils.getDouble(info.getPoint(), 0.00) / pointMoneyRate : 0.00;
        double pointAmount = Math.min(allPoint, price);
        integralTextView.setText(String.format(getString(R.string.mall_integral_can_deduction),
                MallOrderCommitByCarActivity.totalMoney(pointAmount)));
        // The label always shows the available deduction. The box stays enabled while checked, so
        // it can still be unchecked after the available amount drops to 0.
        checkBox.setEnabled(pointAmount > 0 || checkBox.isChecked());
        if (!checkBox.isChecked()) {
            // When the box is unchecked, the totals take no deduction even though the label still
            // shows what could be used.
            pointAmount = 0.00;
        }
        group.setPointAmount(MallOrderCommitByCarActivity.totalMoney(pointAmount));
        double couponAmount = TurnsUtils.getDouble(group.getCouponAmount(), 0.00);
        double fright = isPickup() ? 0.00 : TurnsUtils.getDouble(group.getLogisticsFees(), 0.00);
        // The member discount applies only to businessID "0". It is a percentage of the amount
        // after coupon and points, with freight included. With price 79.80, coupon 10, points 5,
        // freight 10 and rate 12 it is 0.12 x 74.80 = 8.976, so actualPay = 79.80 - 8.976 - 10 - 5
        // + 10 = 65.824 before totalMoney.
        double memberPrice = "0".equals(group.getBusinessID())
                ? TurnsUtils.getDouble(info.getDiscountRate(), 0.00) * (price - couponAmount - pointAmount + fright) * 0.01 : 0.00;
        double actualPay = price - memberPrice - couponAmount - pointAmount + fright;
        // The amounts are kept on group as text for display. The submit requests send only the
        // coupon ID, memo and points flag, not these sums.
        group.setActualPay(MallOrderCommitByCarActivity.totalMoney(actualPay));

        couponPriceTextView.setText("-" + getString(R.string.rmb_unit) + MallOrderCommitByCarActivity.totalMoney(couponAmount));
        frightPriceTextView.setText(getString(R.string.rmb_unit) + MallOrderCommitByCarActivity.totalMoney(fright));
        memberPercentagePriceTextView.setText("-" + getString(R.string.rmb_unit) + MallOrderCommitByCarActivity.totalMoney(memberPrice));
        actualPayTextView.setText(getString(R.string.mall_actual_pay) + getString(R.string.rmb_unit)
                + MallOrderCommitByCarActivity.totalMoney(actualPay));

        allPriceTextView.setText(getString(R.string.rmb_unit) + MallOrderCommitByCarActivity.totalMoney(price));
        frightTextView.setText(getString(R.string.rmb_unit) + MallOrderCommitByCarActivity.totalMoney(fright));
        discountPriceTextView.setText("-" + getString(R.string.rmb_unit) + MallOrderCommitByCarActivity.totalMoney(couponAmount));
        String needPay = MallOrderCommitByCarActivity.totalMoney(actualPay);
        SpannableString needPayString = new SpannableString(getString(R.string.rmb_unit) + needPay);
        // Enlarges only the integer part after the currency unit. For "65.82" the span covers the
        // two characters of "65", and with no dot the whole amount is enlarged.
        needPayString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 26)),
                getString(R.string.rmb_unit).length(), getString(R.string.rmb_unit).length() + needPay.split("\\.")[0].length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        needPayTextView.setText(needPayString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_order_commit_commit_order) {
            // Taps are ignored until the confirmation data has loaded.
            if (info == null) {
                return;
            }
            // 配送方式同MallOrderCommitByCarActivity：快递"2"，到店自提"0"
            String logisticsType = isPickup() ? "0" : "2";
            // Express needs a saved address, while pickup sends the address ID "0".
            if (!isPickup() && !hasAddress()) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.mall_please_choose_address));
                return;
            }
            String userID = UserInfoUtils.getUserID(getPageContext());
            String isUsePoint = checkBox.isChecked() ? "1" : "0";
            String addressID = isPickup() ? "0" : info.getUserAddressID();
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            if ("-1".equals(orderID)) {
                // response.object is cast on every reply, but commitResult reads it only when the
                // code is 100.
                addRequestCallToMap("addOrder", MallDataManager.addOrder(userID, goodsID, addressID, firstSpecificationValueID,
                        secondSpecificationValueID, buyNum, group.getUserCouponID(), group.getMemo(), isGroupBuy, isUsePoint,
                        logisticsType, (call, response) -> commitResult(response.code, response.msg, (CommitOrderInfo) response.object),
                        (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            } else {
                addRequestCallToMap("addOrderGroup", MallDataManager.addOrderGroup(userID, goodsID, addressID, firstSpecificationValueID,
                        secondSpecificationValueID, buyNum, group.getUserCouponID(), group.getMemo(), isGroupBuy, isUsePoint,
                        logisticsType, orderID, (call, response) -> commitResult(response.code, response.msg, (CommitOrderInfo) response.object),
                        (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        }
    }

    /**
     * 订单生成后去支付，不需支付时打开订单详情
     */
    private void commitResult(int code, String msg, CommitOrderInfo orderInfo) {
        // The dialog is closed and the message shown for every server reply, and only code 100
        // moves on.
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        HHSoftTipUtils.getInstance().showToast(getPageContext(), msg);
        if (100 != code) {
            return;
        }
        // A payable price that is missing, unparsable or zero skips payment: the order detail
        // opens and this screen closes with RESULT_OK.
        if (0.00 != TurnsUtils.getDouble(orderInfo.getNeedPayPrice(), 0.00)) {
            Intent intent = new Intent(getPageContext(), UserPayActivity.class);
            intent.putExtra("price", orderInfo.getNeedPayPrice());
            intent.putExtra("orderSN", orderInfo.getOrderNo());
            intent.putExtra("mark", "3");
            intent.putExtra("orderID", orderInfo.getOrderID());
            intent.putExtra("isGroupBuy", isGroupBuy);
            // Started for a result so that this screen closes once the pay screen returns.
            startActivityForResult(intent, REQUEST_CODE_PAY);
        } else {
            Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
            intent.putExtra("orderID", orderInfo.getOrderID());
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 订单已生成，支付页返回后（不论是否支付）关闭，未支付的订单在订单列表里
        if (REQUEST_CODE_PAY == requestCode) {
            // The pay screen's result code is passed straight to this screen's caller, but its
            // data is not forwarded.
            setResult(resultCode);
            finish();
            return;
        }
        // A cancelled chooser or missing data leaves the current address and coupon as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_ADDRESS:
                UserAddressInfo addressInfo = (UserAddressInfo) data.getSerializableExtra("address_info");
                // The chosen address replaces the one on info, with the city name put in front of
                // the detail. Only the address block is redrawn.
                info.setUserAddressID(addressInfo.getUserAddressID());
                info.setCityID(addressInfo.getCityID());
                info.setAddressDetail(addressInfo.getCityName() + addressInfo.getAddressDetail());
                info.setTelphone(addressInfo.getTelPhone());
                info.setConsignee(addressInfo.getConsignee());
                showAddress();
                break;
            case REQUEST_CODE_CHOOSE_COUPON:
                // 取消积分抵扣会清空优惠券，所以先取消再设置优惠券
                checkBox.setChecked(false);
                // If the box was already unchecked, setChecked(false) fires no listener, so
                // nothing is cleared before the new coupon ID, amount and name are set and setFee
                // subtracts the amount.
                group.setUserCouponID(data.getStringExtra("user_coupon_id"));
                group.setCouponAmount(data.getStringExtra("coupon_price"));
                couponNameTextView.setText(data.getStringExtra("coupon_name"));
                setFee();
                break;
            default:
                break;
        }
    }
}
