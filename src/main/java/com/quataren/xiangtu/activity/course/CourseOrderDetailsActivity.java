/*
 * Shows one course order, fetched by the ID passed in the intent, and offers actions that depend
 * on the order's state. onCreate builds and wires the views, then onPageLoad requests the order
 * and hands a successful result to setData, which fills every view from the shared infoModel
 * field. Click handlers read the same infoModel to start payment, commenting or detail screens.
 * Whenever a screen started for a result returns RESULT_OK, or the unpaid-order countdown runs
 * out, onPageLoad runs again and setData redraws everything. The timer field is shared by setData,
 * its own callbacks and onDestroy, which cancels it.
 */
package com.quataren.xiangtu.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;

/**
 * <p>Title:CourseOrderDetailsActivity</p>
 * <p>Description: 课程订单详情</p>
 *
 */
public class CourseOrderDetailsActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * 课程订单id
     */
    private String onlineCoursesOrderID;
    /**
     * 倒计时
     */
    private CountDownTimer timer;
    /**
     * 返回
     */
    private ImageView backImageView;
    /**
     * 订单状态
     */
    private TextView stateTextView;
    /**
     * 倒计时
     */
    private TextView downTimeTextView;
    /**
     * 操作
     */
    private TextView operationTextView;
    /**
     * 头像
     */
    private ImageView coachHeadImageView;
    /**
     * 商家
     */
    private TextView businessNameTextView;
    /**
     * 其他操作
     */
    private TextView bottomOpearTextView;
    /**
     * 支付布局
     */
    private LinearLayout payLinearLayout;
    /**
     * 支付方式
     */
    private TextView payTypeTextView;
    /**
     * 支付时间
     */
    private TextView payTimeTextView;
    /**
     * 商铺
     */
    private LinearLayout coachLinearLayout;
    /**
     * 商品布局
     */
    private LinearLayout courseLinearLayout;
    /**
     * 图片
     */
    private ImageView courseImageView;
    /**
     * 课程介绍
     */
    private TextView courseNameTextView;
    /**
     * 课程规格
     */
    private TextView courseSpeciTextView;
    /**
     * 课程价格
     */
    private TextView coursePriceTextView;
    /**
     * 课程数量
     */
    private TextView courseNumTextView;
    /**
     * 订单编号
     */
    private TextView orderSnTextView;
    /**
     * 下单时间
     */
    private TextView addOrderTextView;
    /**
     * 所有金额
     */
    private TextView totalPriceTextView;
    /**
     * 优惠券
     */
    private TextView couponMoneyTextView;
    /**
     * 积分
     */
    private TextView pointMoneyTextView;
    /**
     * 会员优惠
     */
    private TextView memberMoneyTextView;
    /**
     * 需要支付
     */
    private TextView needPayTextView;
    /**
     * 支付标记
     */
    private static final int PAY_ORDER = 11;
    /**
     * 添加点评标记
     */
    private static final int ADD_COMMENT = 12;
    /**
     * Latest order returned by the server; null until a load answers with code 100, and replaced
     * on every later successful reload.
     */
    private CourseOrderInfo infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own back button (iv_course_order_detail_back), so the base class's
        // top bar is hidden.
        topViewManager().topView().setVisibility(View.GONE);
        // The order ID is read once here and reused unchanged by every reload and by the
        // add-comment screen; if the extra is absent it stays null and is passed on as null.
        onlineCoursesOrderID = getIntent().getStringExtra("onlineCoursesOrderID");
        initView();
        initListener();
        // Marks the page as loading; onPageLoad's callbacks later set the SUCCESS, NODATA or
        // FAILED state.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    private void initView() {
        View rootView = View.inflate(getPageContext(), R.layout.activity_course_order_details, null);
        // The inflated layout goes into the base class's container, and every view below is looked
        // up inside this root.
        containerView().addView(rootView);
        //返回
        backImageView = getViewByID(rootView, R.id.iv_course_order_detail_back);
        //订单状态
        stateTextView = getViewByID(rootView, R.id.tv_course_order_detail_state);
        //倒计时
        downTimeTextView = getViewByID(rootView, R.id.tv_course_order_detail_down_time);
        //操作
        operationTextView = getViewByID(rootView, R.id.tv_course_order_detail_operation);
        //头像
        coachHeadImageView = getViewByID(rootView, R.id.iv_course_order_coach_head_pic);
        //商家
        businessNameTextView = getViewByID(rootView, R.id.tv_course_order_coach_name);
        //底部
        bottomOpearTextView = getViewByID(rootView, R.id.tv_course_order_immediately_pay);
        //支付布局
        payLinearLayout = getViewByID(rootView, R.id.ll_course_order_pay);
        //支付类型
        payTypeTextView = getViewByID(rootView, R.id.tv_course_order_order_pay_type);
        //支付时间
        payTimeTextView = getViewByID(rootView, R.id.tv_course_order_pay_time);
        //商铺布局
        coachLinearLayout = getViewByID(rootView, R.id.ll_course_order_coach_details);
        //商品布局
        courseLinearLayout = getViewByID(rootView, R.id.ll_course_order_course_details);
        //图片
        courseImageView = getViewByID(rootView, R.id.iv_course_order_pic);
        //课程介绍
        courseNameTextView = getViewByID(rootView, R.id.tv_course_order_introduction);
        //规格
        courseSpeciTextView = getViewByID(rootView, R.id.tv_course_order_speci);
        //课程价格
        coursePriceTextView = getViewByID(rootView, R.id.tv_course_order_price);
        //课程数量
        courseNumTextView = getViewByID(rootView, R.id.tv_course_order_num);
        //订单编号
        orderSnTextView = getViewByID(rootView, R.id.tv_course_order_order_sn);
        //下单时间
        addOrderTextView = getViewByID(rootView, R.id.tv_course_order_add_time);
        //所有金额
        totalPriceTextView = getViewByID(rootView, R.id.tv_course_order_all_price);
        //优惠券
        couponMoneyTextView = getViewByID(rootView, R.id.tv_course_order_coupon_money);
        //积分
        pointMoneyTextView = getViewByID(rootView, R.id.tv_course_order_point_money);
        //会员优惠
        memberMoneyTextView = getViewByID(rootView, R.id.tv_course_order_member_money);
        //需要支付
        needPayTextView = getViewByID(rootView, R.id.tv_course_order_need_pay);
    }

    /**
     * Five views share this activity as their listener, and onClick tells them apart by view ID.
     */
    private void initListener() {
        backImageView.setOnClickListener(this);
        operationTextView.setOnClickListener(this);
        bottomOpearTextView.setOnClickListener(this);
        coachLinearLayout.setOnClickListener(this);
        courseLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Every branch except back reads infoModel, which is only assigned after a load returns
        // code 100.
        switch (view.getId()) {
            //返回
            case R.id.iv_course_order_detail_back:
                finish();
                break;
            //课程详情
            case R.id.ll_course_order_course_details:
                intent = new Intent(getPageContext(), CourseDetailsActivity.class);
                intent.putExtra("onlineCoursesID", infoModel.getOnlineCoursesID());
                // The course screen is started for a result with the comment request code, so a
                // RESULT_OK from it also triggers a reload in onActivityResult.
                startActivityForResult(intent, ADD_COMMENT);
                break;
            //教练详情
            case R.id.ll_course_order_coach_details:
                intent = new Intent(getPageContext(), UserCoachDetailsActivity.class);
                intent.putExtra("coachID", infoModel.getCoachID());
                startActivity(intent);
                break;
            //查看课程
            case R.id.tv_course_order_immediately_pay:
                // Same destination as the course row above, but started without a result, so
                // returning from it never reloads this page.
                intent = new Intent(getPageContext(), CourseDetailsActivity.class);
                intent.putExtra("onlineCoursesID", infoModel.getOnlineCoursesID());
                startActivity(intent);
                break;
            // 操作
            case R.id.tv_course_order_detail_operation:
                //待支付
                if (infoModel.getOrderState().equals("0")) {
                    // Reached for state "0"; the operation button is only visible for states "0"
                    // and "1" (see setData), so the else branch below in practice handles paid
                    // orders awaiting a comment.
                    intent = new Intent(getPageContext(), UserPayActivity.class);
                    intent.putExtra("price", infoModel.getPayAmount());
                    intent.putExtra("orderSN", infoModel.getOrderSN());
                    // The payment screen receives the amount due, the order number and a fixed
                    // mark of "1"; the request code lets onActivityResult reload once payment
                    // reports RESULT_OK.
                    intent.putExtra("mark", "1");
                    startActivityForResult(intent, PAY_ORDER);
                }
                //待评价
                else {
                    intent = new Intent(getPageContext(), CourseAddCommentActivity.class);
                    intent.putExtra("onlineCoursesOrderID", onlineCoursesOrderID);
                    startActivityForResult(intent, ADD_COMMENT);
                }
                break;
        }
    }


    /**
     * 获取订单详情
     */
    @Override
    protected void onPageLoad() {
        // The current user ID is sent with the order ID on every request.
        String userID = UserInfoUtils.getUserID(getPageContext());
        OnlineCourseDataManager.onlineCoursesOrdermodel(onlineCoursesOrderID, userID, (call, response) -> {
            // Only code 100 counts as success; any other code shows the no-data state without
            // touching infoModel or the views, so data from an earlier load stays in place.
            if (response.code == 100) {
                infoModel = (CourseOrderInfo) response.object;
                setData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, error) -> {
            // Request errors switch to the failed state and leave infoModel as it was.
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    private void setData() {
        // States are compared as strings; a value other than "0" to "3" skips every case, so the
        // visibility settings from the previous render remain while the shared fields below are
        // still refreshed.
        switch (infoModel.getOrderState()) {
            case "0":
                //待支付
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                stateTextView.setText(R.string.mall_wait_pay);
                // The server countdown is taken as whole seconds; a missing or non-numeric value
                // becomes 0 and hides the countdown line.
                int countDown = TurnsUtils.getInt(infoModel.getCountown(), 0);
                if (countDown > 0) {
                    downTimeTextView.setVisibility(View.VISIBLE);
                    // setData runs again on each reload, so any earlier timer is cancelled first;
                    // otherwise two timers would update the same text and both call onPageLoad
                    // when they finish.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The total length is countDown seconds in milliseconds and the tick interval
                    // is one minute, so the text changes once a minute; for countDown 600 the
                    // timer runs 600000 ms.
                    timer = new CountDownTimer(1000 * countDown, 1000 * 60) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The number shown is the minutes left, rounded up. For example,
                            // 119000 ms gives 119 seconds, which shows as 2 minutes.
                            long minutesLeft = (millisUntilFinished / 1000 + 59) / 60;
                            downTimeTextView.setText(minutesLeft + getString(R.string.mall_order_oneself_cancel));
                        }

                        @Override
                        public void onFinish() {
                            // The expired timer is dropped before reloading, so the next setData
                            // starts with no timer.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            // When time is up, the page asks the server for the order's current
                            // state instead of changing it locally.
                            onPageLoad();
                        }
                    }.start();
                } else {
                    downTimeTextView.setVisibility(View.GONE);
                }
                operationTextView.setVisibility(View.VISIBLE);
                operationTextView.setText(R.string.mall_order_pay);
                // Unpaid orders hide the payment block and the view-course button.
                payLinearLayout.setVisibility(View.GONE);
                bottomOpearTextView.setVisibility(View.GONE);
                break;
            case "1":
                //已支付 待评价
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.VISIBLE);
                // For paid orders the same operation button switches from paying to writing a
                // comment; onClick chooses the action by order state, not by this text.
                operationTextView.setText(R.string.mall_add_comment);
                stateTextView.setText(R.string.course_pay_complent);
                //底部
                payLinearLayout.setVisibility(View.VISIBLE);
                bottomOpearTextView.setVisibility(View.VISIBLE);
                bottomOpearTextView.setText(R.string.go_to_see_course);
                break;
            case "2":
                //已评价
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                stateTextView.setText(R.string.course_comment_complent);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                //底部
                payLinearLayout.setVisibility(View.VISIBLE);
                bottomOpearTextView.setVisibility(View.VISIBLE);
                bottomOpearTextView.setText(R.string.go_to_see_course);
                break;
            case "3":
                //已取消
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                stateTextView.setText(R.string.cancle_complent);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                // Cancelled orders show only the status, with no action button, countdown, payment
                // block or course button.
                payLinearLayout.setVisibility(View.GONE);
                bottomOpearTextView.setVisibility(View.GONE);
                break;
        }
        // The fields below are filled for every state, including payment type and time even when
        // the payment block is hidden.
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, infoModel.getHeadImg(), coachHeadImageView);
        businessNameTextView.setText(infoModel.getNickName());
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, infoModel.getOnlineCoursesImg(), courseImageView);
        courseNameTextView.setText(infoModel.getOnlineCoursesName());
        // The unit price and the total both show the order amount; the amount due comes separately
        // from the pay amount, after the three deductions below.
        coursePriceTextView.setText(getString(R.string.rmb_unit) + infoModel.getOrderAmount());
        orderSnTextView.setText(infoModel.getOrderSN());
        addOrderTextView.setText(infoModel.getAddTime());
        // Pay types "1" to "4" map to four fixed strings; any other value leaves whatever text the
        // view already had.
        if (infoModel.getPayType().equals("1")) {
            payTypeTextView.setText(R.string.fees_pay);
        } else if (infoModel.getPayType().equals("2")) {
            payTypeTextView.setText(R.string.alipay);
        } else if (infoModel.getPayType().equals("3")) {
            payTypeTextView.setText(R.string.wechat);
        } else if (infoModel.getPayType().equals("4")) {
            payTypeTextView.setText(R.string.recharge_type_applet_of_wechat);
        }
        // Hiding this row also removes its click path to the coach screen, and nothing in this
        // class makes it visible again.
        if (infoModel.getCoachID().equals("0")) {
            //订货的为平台方
            coachLinearLayout.setVisibility(View.GONE);
        }
        payTimeTextView.setText(infoModel.getPayTime());
        totalPriceTextView.setText(getString(R.string.rmb_unit) + infoModel.getOrderAmount());
        // Deduction lines use a literal minus and yuan sign rather than the rmb_unit string used
        // for the positive amounts.
        couponMoneyTextView.setText("-￥" + infoModel.getCouponAmount());
        pointMoneyTextView.setText("-￥" + infoModel.getPointsAmount());
        memberMoneyTextView.setText("-￥" + infoModel.getDiscountAmount());
        needPayTextView.setText(getString(R.string.rmb_unit) + infoModel.getPayAmount());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any screen started for a result that returns
        // RESULT_OK, whether payment, commenting or course details, causes a full reload.
        if (resultCode == Activity.RESULT_OK) {
            //操作成功返回界面 重新加载该界面
            onPageLoad();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from calling onPageLoad after the activity is gone.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
