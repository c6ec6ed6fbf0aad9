/*
 * Runs checkout for one online course. It loads a settlement quote for the course ID passed in the
 * intent and shows the price, VIP deduction, points and coupon rows. The payable total is
 * recomputed when the user toggles points or comes back from the coupon chooser. Tapping pay first
 * creates an order with the current points and coupon flags. It then either asks for a fund
 * password (balance) or pays at once; Alipay and WeChat results arrive later as an EventBus event.
 * courseInfo, the deduction fields and courseOrderInfo are shared state, so the quote must load
 * and an order must exist before paying.
 */
package com.quataren.xiangtu.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallChooseCouponActivity;
import com.quataren.xiangtu.activity.user.UserSettingPwdActivity;
import com.quataren.xiangtu.base.PutInPwdActivity;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatPayInfo;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 在线课程购买页
 *
 */
public class CoursePayActivity extends PutInPwdActivity {
    /**
     * 优惠券返回码
     */
    private static final int CHECK_COUPON = 11;
    /**
     * 设置资金密码
     */
    private static final int SET_PSW = 12;
    /**
     * 课程图片
     */
    private ImageView courseImageView;
    /**
     * 课程名称
     */
    private TextView courseNameTextView;
    /**
     * 课程价格
     */
    private TextView coursePriceTextView;
    /**
     * vip减免
     */
    private TextView vipDiscountTextView;
    /**
     * 选中积分
     */
    private ImageView ispointImageView;
    /**
     * 选中支付方式
     */
    private RadioGroup payTypeRadioGroup;
    /**
     * 点击立即支付
     */
    private TextView immeditalyPayTextView;
    /**
     * 积分抵扣
     */
    private LinearLayout pointLinearLayout;
    /**
     * 积分可抵扣的金额
     */
    private TextView pointExchangeMoney;
    /**
     * 可用优惠券
     */
    private TextView couponsTextView;
    /**
     * 优惠券抵扣金额
     */
    private TextView couponsMoneyTextView;
    /**
     * vip抵扣布局
     */
    private LinearLayout vipDiscountLinearLayout;
    /**
     * vip抵扣金额
     */
    private TextView vipMoneyTextView;
    /**
     * 应支付
     */
    private TextView shoulePayTextView;
    /**
     * 优惠券金额
     */
    private float couponPrice = 0F;
    /**
     * vip折扣
     */
    private float vipPrice = 0F;
    /**
     * 积分抵扣的金额
     */
    private float pointPrice = 0F;
    /**
     * 积分抵扣0,未使用，1已使用
     */
    private String isPoint = "0";
    /**
     * 优惠券抵扣 0未使用，1已使用
     */
    private String isCoupon = "0";
    /**
     * isCoupon==1时传递优惠券ID
     */
    private String relationID = "0";
    /**
     * Order number from the latest order creation; the pay request sends this value, so each
     * payment uses the order made by the most recent getOrderID call.
     */
    private String orderSN = "";
    private String payAmount = "";
    /**
     * Settlement quote set by onPageLoad; the click handlers, setData and inputpsw all read it, so
     * it is null until the first successful load.
     */
    private CourseInfo courseInfo;
    /**
     * Pay type code sent to the server ("1" balance, "2" Alipay, "3" WeChat), set from
     * checkedIndex in onPswInPutComplete.
     */
    String payType = "";

    private String onlineCoursesID;
    /**
     * Orders returned by order creation; only the first entry is used, for the order number, the
     * amount and the order ID opened after payment succeeds.
     */
    private List<CourseOrderInfo> courseOrderInfo;
    /**
     * Position of the checked radio button inside payTypeRadioGroup: 0 maps to WeChat, 1 to Alipay
     * and 2 to balance.
     */
    private int checkedIndex;
    /**
     * Set when the points value exceeded the course price and pointPrice was capped. While set,
     * selecting points also drops the VIP deduction so the total lands at zero. Example: price
     * 100, points 120 and VIP 10 give pointPrice 100, vipPrice 0 and a total of 100 - 0 - 0 - 100
     * = 0.
     */
    private boolean isPointPriceMore = false;
    private String couponName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive third-party pay results; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.sure_pay));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Course ID used by both the settlement request and order creation.
        onlineCoursesID = getIntent().getStringExtra("onlineCoursesID");
        initView();
        // Both the no-data and failed states retry by switching back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().setOnClickListener(HHSoftLoadStatus.FAILED, view -> loadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_course_buy, null);
        courseNameTextView = (TextView) getViewByID(view, R.id.tv_course_pay_course_name);
        coursePriceTextView = (TextView) getViewByID(view, R.id.tv_course_pay_course_price);
        vipDiscountTextView = (TextView) getViewByID(view, R.id.tv_course_vip_deduction_discount);
        courseImageView = (ImageView) getViewByID(view, R.id.iv_course_pay_course_pic);
        couponsTextView = (TextView) getViewByID(view, R.id.tv_course_pay_available_coupons);
        // Opens the coupon chooser with the course price and store ID; the chosen coupon comes
        // back to onActivityResult under CHECK_COUPON. It reads courseInfo, so it depends on the
        // quote having loaded.
        couponsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), MallChooseCouponActivity.class);
                intent.putExtra("mark", "3");
                intent.putExtra("amount", courseInfo.getCoursePrice());
                intent.putExtra("keyID", courseInfo.getStoreID());
                startActivityForResult(intent, CHECK_COUPON);
            }
        });
        pointLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_course_pay_point);
        pointLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points and coupon exclude each other: turning points on clears any coupon, and
                // picking a coupon in onActivityResult turns points off.
                if (ispointImageView.isSelected()) {
                    ispointImageView.setSelected(false);
                    isPoint = "0";
                    // Restores the VIP deduction that turning points on may have zeroed when
                    // isPointPriceMore was set.
                    if (courseInfo.getIsOfficial().equals("1")) {
                        vipPrice = Float.parseFloat(courseInfo.getMemberAmount());
                    }
                    vipMoneyTextView.setText(getString(R.string.discount_money) + vipPrice);
                    SpannableStringBuilder noDiscountPrice = new SpannableStringBuilder(getString(R.string.rmb_unit));
                    // Total without points is price minus coupon minus VIP, e.g. 100 - 0 - 10 =
                    // 90.0, shown as a float string.
                    noDiscountPrice.append("" + Float.valueOf(Float.parseFloat(courseInfo.getCoursePrice()) - couponPrice
                            - vipPrice));
                    // The span starts at index 1, so everything after the first character of the
                    // currency prefix is drawn at 19sp.
                    noDiscountPrice.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
                            noDiscountPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    shoulePayTextView.setText(noDiscountPrice);
                } else {
                    ispointImageView.setSelected(true);
                    isPoint = "1";
                    if (isPointPriceMore) {
                        vipPrice = 0F;
                        vipMoneyTextView.setText(getString(R.string.discount_money) + vipPrice);
                    }
                    couponPrice = 0F;
                    isCoupon = "0";
                    couponsTextView.setText(R.string.available_coupons);
                    couponsMoneyTextView.setText("");

                    SpannableStringBuilder noDiscountPrice = new SpannableStringBuilder(getString(R.string.rmb_unit));
                    // Coupon is now 0, so the total is price minus VIP minus capped points, e.g.
                    // 100 - 0 - 10 - 30 = 60.0.
                    noDiscountPrice.append("" + Float.valueOf(Float.parseFloat(courseInfo.getCoursePrice())
                            - couponPrice - vipPrice - pointPrice));
                    noDiscountPrice.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
                            noDiscountPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    shoulePayTextView.setText(noDiscountPrice);
                }
            }
        });
        ispointImageView = (ImageView) getViewByID(view, R.id.iv_course_pay_point);
        // Points start unselected, matching isPoint "0".
        ispointImageView.setSelected(false);
        payTypeRadioGroup = (RadioGroup) getViewByID(view, R.id.rg_course_pay);
        pointExchangeMoney = (TextView) getViewByID(view, R.id.tv_course_pay_point_exchange_money);
        couponsMoneyTextView = (TextView) getViewByID(view, R.id.tv_course_coupon_deduction_money);
        vipDiscountLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_course_vip_deduction);
        vipMoneyTextView = (TextView) getViewByID(view, R.id.tv_course_vip_deduction_money);
        shoulePayTextView = (TextView) getViewByID(view, R.id.tv_course_pay_total_price);
        immeditalyPayTextView = (TextView) getViewByID(view, R.id.tv_course_pay_immediately_pay);
        immeditalyPayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a fresh order that carries the current points and coupon
                // choices.
                getOrderID();
            }
        });
        containerView().addView(view);
    }

    @Override
    protected void onPageLoad() {
        // Requests the settlement quote for this course and user. Code 100 fills courseInfo and
        // the views, any other code shows no-data, and a request failure shows the failed state.
        addRequestCallToMap("onlineCoursesSettlement", OnlineCourseDataManager.onlineCoursesSettlement(
                onlineCoursesID, UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
                    if (response.code == 100) {
                        courseInfo = (CourseInfo) response.object;
                        setData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    }
                }, (call, throwable) -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    /**
     * Fills the views from courseInfo and sets vipPrice and pointPrice, which the points toggle
     * and the coupon result reuse for their totals.
     */
    private void setData() {
        // 设置商品图片
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, courseInfo
                .getOnlineCoursesImg(), courseImageView);
        courseNameTextView.setText(courseInfo.getOnlineCoursesName());
        // 设置vip抵扣
        String discnt = "" + Float.parseFloat(courseInfo.getDisCount().substring(0, 3)) * 10;
        discnt = discnt.substring(0, 2);
        vipDiscountTextView.setText(String.format(getString(R.string.vip_deduction), discnt));
        // VIP deduction applies only to courses whose official flag is "1". Otherwise vipPrice
        // keeps its current value, 0 on first load, and the VIP row is hidden further down.
        if (courseInfo.getIsOfficial().equals("1")) {
            vipPrice = Float.parseFloat(courseInfo.getMemberAmount());
        }
        // 设置积分抵扣，不超过课程价格
        pointPrice = Float.parseFloat(courseInfo.getExchangeMoney());
        if (pointPrice > Float.parseFloat(courseInfo.getCoursePrice())) {
            pointPrice = Float.parseFloat(courseInfo.getCoursePrice());
            isPointPriceMore = true;
        }
        vipMoneyTextView.setText(getString(R.string.discount_money) + vipPrice);
        SpannableStringBuilder currentTrans = new SpannableStringBuilder(getString(R.string
                .this_transaction_need_pay));
        //购买需支付
        int start = currentTrans.length();
        currentTrans.append(courseInfo.getCoursePrice());
        //所需支付部分字体大小
        int end = currentTrans.length();
        // Starting at start - 1 enlarges the last character of the prefix string together with the
        // price.
        currentTrans.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(),
                14)), start - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //购买需支付后的金额
        coursePriceTextView.setText(currentTrans);
        DecimalFormat df = new DecimalFormat("0.00");
        pointExchangeMoney.setText(String.format(getString(R.string.mall_integral_can_deduction), df.format
                (pointPrice)));
        // Only the exact string "0.00" disables the points row; removing the listener stops taps
        // from toggling it.
        if (courseInfo.getExchangeMoney().equals("0.00")) {
            pointLinearLayout.setEnabled(false);
            pointLinearLayout.setOnClickListener(null);
        }
        SpannableStringBuilder noDiscountPrice = new SpannableStringBuilder(getString(R.string.rmb_unit));
        // The first total counts only the VIP deduction, because points and coupon start unused,
        // e.g. 100 - 10 = 90.0.
        noDiscountPrice.append("" + Float.valueOf(Float.parseFloat(courseInfo.getCoursePrice()) - vipPrice));
        noDiscountPrice.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
                noDiscountPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        shoulePayTextView.setText(noDiscountPrice);
        if (courseInfo.getIsOfficial().equals("0")) {
            vipDiscountLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps checkedIndex to the server pay type, then sends the pay request for orderSN. psw is the
     * entered fund password for balance and empty for the other methods. Any index outside 0–2
     * leaves payType at its previous value.
     */
    @Override
    protected void onPswInPutComplete(String psw, PopupWindow window) {
        //支付方式 1余额2支付宝3微信
        if (checkedIndex == 0) {
            payType = "3";
        } else if (checkedIndex == 1) {
            payType = "2";
        } else if (checkedIndex == 2) {
            payType = "1";
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("openMemberShip", UserDataManager.pay(orderSN, psw, "1", payType, "", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // Alipay gets back an order string and WeChat a pay info object; both go to the
                // SDK, and the outcome returns through onEventMainThread rather than this
                // callback.
                if ("2".equals(payType)) {
                    HHSoftAlipayTools.getInstance().pay(CoursePayActivity.this, (String) response.object);
                } else if ("3".equals(payType)) {
                    HHSoftWeChatPayInfo weChatPayInfo = (HHSoftWeChatPayInfo) response.object;
                    HHSoftWeChatTools.getInstance().pay(weChatPayInfo);
                } else if ("1".equals(payType)) {
                    // A balance payment is settled by this response alone, so the page opens
                    // details for the first order and closes.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    Intent intent = new Intent(getPageContext(), CourseOrderDetailsActivity.class);
                    intent.putExtra("onlineCoursesOrderID", courseOrderInfo.get(0).getOnlineCoursesOrderID());
                    startActivity(intent);
                    finish();
                }
            } else {
                //支付失败
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }));

    }

    /**
     * Creates the order on the server with isPoint, isCoupon and relationID, and keeps the first
     * order's number and amount. It then routes by the checked pay method.
     */
    private void getOrderID() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("onlineCoursesAdd", OnlineCourseDataManager.onlineCoursesAdd(onlineCoursesID,
                UserInfoUtils.getUserID(getPageContext()), isPoint, isCoupon, relationID, (call, response) -> {
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        courseOrderInfo = (List<CourseOrderInfo>) response.object;
                        orderSN = courseOrderInfo.get(0).getOrderSN();
                        payAmount = courseOrderInfo.get(0).getPayAmount();
                        // findViewById on the checked button ID gives the child whose position
                        // decides the route. Index 2 (balance) needs a fund password first; other
                        // positions pay at once with an empty password.
                        checkedIndex = payTypeRadioGroup.indexOfChild(findViewById(payTypeRadioGroup
                                .getCheckedRadioButtonId()));
                        //如果支付方式是余额弹出资金密码框
                        if (checkedIndex == 2) {
                            inputpsw();
                        } else if (checkedIndex == 0) {
                            onPswInPutComplete("", null);
                        } else {
                            onPswInPutComplete("", null);
                        }
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, throwable) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
                }));

    }

    /**
     * 输入资金密码
     */
    private void inputpsw() {
        // "0" means the user has no fund password yet. Confirming the dialog opens the setup page,
        // and on RESULT_OK the SET_PSW branch reloads the quote so this flag is fetched again.
        if ("0".equals(courseInfo.getIsWithdrawalPwd())) {
            DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string
                    .un_set_withdrawal_pwd), new HHSoftDialog.OnClickListener() {
                @Override
                public void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which) {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent = new Intent(getPageContext(), UserSettingPwdActivity.class);
                        intent.putExtra("pwdType", "withdrawPwd");
                        startActivityForResult(intent, SET_PSW);
                    }
                }
            });
        } else {
            // Re-reads the checked position so the fee check below uses the current selection.
            checkedIndex = payTypeRadioGroup.indexOfChild(findViewById(payTypeRadioGroup
                    .getCheckedRadioButtonId()));
            // At index 3, the displayed total is compared with the user's fees value, each parsed
            // with 0 as the fallback; a larger total stops with a toast before the password
            // prompt.
            if (checkedIndex == 3 && TurnsUtils.getDouble(shoulePayTextView.getText().toString(), 0D) >
                    TurnsUtils.getDouble(courseInfo.getUserFess(), 0D)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.user_fees_insufficient);
                return;
            }
            putInPsw(getString(R.string.please_input_pwd));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled chooser or setup page leaves the current state as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHECK_COUPON) {
                if (data != null) {
                    // Applying a coupon turns points off and recomputes the total as price minus
                    // coupon minus VIP, e.g. 100 - 20 - 10 = 70.0.
                    couponPrice = Float.parseFloat(data.getStringExtra("coupon_price"));
                    relationID = data.getStringExtra("user_coupon_id");
                    couponName = data.getStringExtra("coupon_name");
                    isCoupon = "1";
                    couponsTextView.setText(couponName);
                    couponsMoneyTextView.setText(getString(R.string.discount_money) + couponPrice);
                    isPoint = "0";
                    ispointImageView.setSelected(false);
                    SpannableStringBuilder sp = new SpannableStringBuilder(getString(R.string.rmb_unit));
                    sp.append("" + Float.valueOf(Float.parseFloat(courseInfo.getCoursePrice()) - couponPrice -
                            vipPrice));
                    sp.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1, sp.length()
                            , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    shoulePayTextView.setText(sp);
                }
            } else if (requestCode == SET_PSW) {
                // Reloads the quote after the fund password is set, which refreshes
                // isWithdrawalPwd and the prices.
                onPageLoad();
            }
        }
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Success opens details
     * for the first created order and closes the page. Cancel and failure only show a toast, so
     * paying again creates a new order.
     */
    @Subscribe
    public void onEventMainThread(Event.ThirdPayEvent event) {
        // 支付返回
        if (Event.ThirdPayEvent.PAY_SUCCESS == event.getPayResult()) {
            Intent intent = new Intent(getPageContext(), CourseOrderDetailsActivity.class);
            intent.putExtra("onlineCoursesOrderID", courseOrderInfo.get(0).getOnlineCoursesOrderID());
            startActivity(intent);
            finish();
        } else if (Event.ThirdPayEvent.PAY_CANCEL == event.getPayResult()) {
            // 支付取消
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_cancle));
        } else {
            // 支付失败
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed page no longer receives pay
        // events.
        EventBus.getDefault().unregister(this);
    }
}
