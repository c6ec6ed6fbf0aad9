/*
 * Loads one appointment-course order by its ID and renders it according to the order state, the
 * order type and the "mark" extra. onCreate reads the extras, binds the views and switches to the
 * loading state. onPageLoad requests the order, and setData fills every view from the returned
 * model. With mark "2" the page shows the buyer's profile and turns the bottom button into a
 * write-off confirmation. Otherwise it shows the coach's profile and a live-entry button. The
 * operation button opens the pay, refund or comment screen, and any RESULT_OK coming back clears
 * the subject tags and reloads the order.
 */
package com.quataren.xiangtu.activity.appointment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.google.zxing.WriterException;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.course.CourseAddCommentActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseOrderInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;
import com.zenvirix.utils.MapNaviUtils;

/**
 * 预约课程 -- 订单详情页面
 */
public class AppointmentCourseOrderDetailsActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Request codes for the three screens launched from the operation button. onActivityResult
     * does not tell them apart: any RESULT_OK triggers a reload.
     */
    private final static int PAY_ORDER = 11;
    private final static int APPLY_REFUND = 12;
    private final static int ORDER_COMMENT = 13;
    /**
     * 顶部返回按钮
     **/
    private ImageView backImageView;
    /**
     * 状态文本、倒计时、按钮
     **/
    private TextView stateTextView, downTimeTextView, operationTextView;

    /**
     * 课程图片、教练头像、等级图标、课程名称、课程规格、价格、数量、教练昵称、教练等级
     **/
    private ImageView courseImageView, coachImageView, gradeImageView;
    private TextView courseNmaeTextView, courseSpeciTextView, coursePriceTextView,
            courseNumTextView, coachNameTextView, coachGradeTextView;
    private FlexboxLayout coachFlexboxLayout;
    private LinearLayout payLinearLayout, qrCodeLinearLayout;
    private ImageView qrCodeImageView;
    private TextView bottomOoearTextView;

    /**
     * 基本信息
     *
     **/
    private TextView orderSnTextView, addOrderTextView, payTypeTextView, payTimeTextView,
            coursePositionTextView, courseStartTimeTextView, courseShouleKnowTimeTextView;
    private LinearLayout coursePositionLinearLayout;
    /**
     * 金额信息
     *
     **/
    private TextView totalPriceTextView, couponMoneyTextView, pointMoneyTextView,
            memberMoneyTextView, needPayTextView;

    private CountDownTimer timer;

    /**
     * Assigned only when onPageLoad gets a response with code 100. setData and every click branch
     * except back read it.
     */
    private AppointmentCourseOrderInfo infoModel;

    /**
     * Both come from the intent extras. The field mark stays exactly as delivered, possibly null,
     * while onPageLoad substitutes "1" only for its request. Every "2".equals(mark) check
     * therefore sees the raw extra.
     */
    private String appointmentCourseOrderID, mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().setVisibility(View.GONE);
        appointmentCourseOrderID = getIntent().getStringExtra("appointmentCourseOrderID");
        mark = getIntent().getStringExtra("mark");
        initView();
        initListener();
        // Only switches the page into its loading state; the order itself is requested in
        // onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Inflates the layout into the base container and binds every view. It then sizes the QR image
     * as a square, and setData later reads that size back.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_appointment_course_order_details,
                null);
        containerView().addView(view);
        coachImageView = (ImageView) getViewByID(view, R.id.iv_appointment_course_order_coach_pic);
        coachNameTextView = (TextView) getViewByID(view,
                R.id.iv_appointment_course_order_coach_name);
        coachGradeTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_coach_grade);
        gradeImageView = (ImageView) getViewByID(view, R.id.iv_appointemnt_course_order_grade);
        coachFlexboxLayout = (FlexboxLayout) getViewByID(view,
                R.id.iv_appointment_course_order_coach_good_at);
        payLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_appointment_course_order_pay);
        qrCodeLinearLayout = (LinearLayout) getViewByID(view,
                R.id.ll_appointment_course_order_qr_code);
        qrCodeImageView = (ImageView) getViewByID(view, R.id.iv_appointment_course_order_info_qr_code);
        bottomOoearTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_immediately_pay);
        payTypeTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_order_pay_type);
        payTimeTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_pay_time);
        coursePositionTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_course_address);
        coursePositionLinearLayout = (LinearLayout) getViewByID(view,
                R.id.ll_appointment_course_order_course_address);
        courseStartTimeTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_attend_course_time);
        courseShouleKnowTimeTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_should_know);
        backImageView = (ImageView) getViewByID(view, R.id.iv_appointment_course_order_detail_back);

        stateTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_detail_state);
        downTimeTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_detail_down_time);
        operationTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_detail_operation);

        courseImageView = (ImageView) getViewByID(view, R.id.iv_appointment_course_order_pic);
        courseNmaeTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_introduction);
        courseSpeciTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_speci);
        coursePriceTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_price);
        courseNumTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_num);

        orderSnTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_order_sn);
        addOrderTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_add_time);

        totalPriceTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_all_price);
        couponMoneyTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_coupon_money);
        pointMoneyTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_point_money);
        memberMoneyTextView = (TextView) getViewByID(view,
                R.id.tv_appointment_course_order_member_money);
        needPayTextView = (TextView) getViewByID(view, R.id.tv_appointment_course_order_need_pay);
        // Side length of the QR square: screen width minus 104dp. For example, a 1080px screen at
        // 3x density gives 1080 - 312 = 768px for both width and height.
        int width = HHSoftScreenUtils.screenWidth(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 104);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams();
        layoutParams1.height = width;
        layoutParams1.width = width;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeLinearLayout.getLayoutParams();
    }

    /**
     * The address row and its text both route to the same map-navigation branch in onClick.
     */
    private void initListener() {
        backImageView.setOnClickListener(this);
        operationTextView.setOnClickListener(this);
        coursePositionLinearLayout.setOnClickListener(this);
        coursePositionTextView.setOnClickListener(this);
        bottomOoearTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // This local variable shadows the field, so defaulting to "1" affects only the request
        // parameter, not the mark checks in onClick and setData.
        String mark = getIntent().getStringExtra("mark");
        if (TextUtils.isEmpty(mark)) {
            mark = "1";
        }
        // Sends the order ID, the current user ID and the mark. Code 100 stores the model, fills
        // the views and shows content. Any other code shows the no-data state, and a transport
        // failure shows the failed state.
        AppointmentCourseDataManager.appointmentCourseOrderModel(appointmentCourseOrderID, UserInfoUtils.getUserID(getPageContext()), mark, (call, response) -> {
            if (response.code == 100) {
                infoModel = (AppointmentCourseOrderInfo) response.object;
                setData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_appointment_course_order_detail_back:
                finish();
                break;
            // This button serves two roles. In mark "2" mode it confirms the write-off, but only
            // when isAudit equals "1"; otherwise the click does nothing. In other modes it is the
            // live entry, which setData shows only for live orders in state "1".
            case R.id.tv_appointment_course_order_immediately_pay:
                if ("2".equals(mark)) {
                   if(infoModel.getIsAudit().equals("1")){
                       sureWritOff();
                   }
                } else {
                    jumpToLiving();
                }

                break;
            // Opens the map navigation window at the order's latitude and longitude, passing an
            // empty string as the last argument.
            case R.id.ll_appointment_course_order_course_address:
            case R.id.tv_appointment_course_order_course_address:
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(),
                        infoModel.getLatitude(), infoModel.getLongitude(), "");
                break;
            // Branches on the order state. The final else catches every state other than "0" and
            // "1", but setData leaves this button visible only for states "0", "1" and "2" and
            // hides it in mark "2" mode, so in practice it is reached for state "2".
            case R.id.tv_appointment_course_order_detail_operation:
                if (infoModel.getOrderState().equals("0")) {// 待付款
                    Intent intent = new Intent(getPageContext(), UserPayActivity.class);
                    // The pay screen receives the amount actually due (after deductions), the
                    // order number and mark "4".
                    intent.putExtra("price", infoModel.getPayAmount());
                    intent.putExtra("orderSN", infoModel.getAppointmentCourseOrderSN());
                    intent.putExtra("mark", "4");
                    startActivityForResult(intent, PAY_ORDER);
                } else if (infoModel.getOrderState().equals("1")) {//已预约
                    Intent intent = new Intent(getPageContext(), AppointmentCourseOrderApplyRefundActivity.class);
                    intent.putExtra("appointmentCourseOrderID", appointmentCourseOrderID);
                    startActivityForResult(intent, APPLY_REFUND);
                } else {// 待评价
                    Intent intent = new Intent(getPageContext(), CourseAddCommentActivity.class);
                    intent.putExtra("appointmentCourseOrderID", appointmentCourseOrderID);
                    startActivityForResult(intent, ORDER_COMMENT);
                }
                break;
        }
    }

    /**
     * Submits the write-off using the order ID from the loaded model and the current user ID. The
     * server message is toasted whatever the code, and only code 100 reloads the order through
     * onPageLoad.
     */
    private void sureWritOff() {
        AppointmentCourseDataManager.appointmentcourseorderaudit(infoModel.getAppointmentCourseOrderID(), UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                onPageLoad();
            }
        }, (call, t) -> {

        });
    }

    /**
     * Requests the live broadcast details for this order's live broadcast ID. The call is
     * registered with addRequestCallToMap under the key "liveDetails".
     */
    private void jumpToLiving() {
        //调用直播详情接口
        addRequestCallToMap("liveDetails", CommonReqUtils.liveDetails(getPageContext(), infoModel.getLiveBroadcastID()));
    }

    /**
     * The order of steps matters. The state switch first sets the icon, the label and which blocks
     * show. The order-type check then sets the address row. The mark "2" block runs last, so its
     * hides and its bottom-button text override whatever the switch chose. The remaining steps
     * fill the subject tags, course, order and amount fields, and the QR image.
     */
    private void setData() {

        switch (infoModel.getOrderState()) {
            // In state "0" the operation button is made visible without setting its text, so it
            // keeps the text from the layout.
            case "0"://待付款
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                stateTextView.setText(R.string.mall_wait_pay);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.VISIBLE);
                payLinearLayout.setVisibility(View.GONE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                break;
            case "1"://未上课
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.VISIBLE);
                operationTextView.setText(R.string.mall_apply_refund);
                stateTextView.setText(R.string.course_appointmented);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.VISIBLE);
                // In state "1", live orders (order type "1") replace the QR block with the
                // live-entry button. Course appointments keep the QR block and hide the bottom
                // button.
                if (infoModel.getOrderType().equals("1")) {// 直播
                    bottomOoearTextView.setVisibility(View.VISIBLE);
                    String string = getString(R.string.index_live_entry);
                    bottomOoearTextView.setText(string);
                    qrCodeLinearLayout.setVisibility(View.GONE);
                } else {// 预约课程
                    bottomOoearTextView.setVisibility(View.GONE);
                }
                break;
            case "2"://待评价
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.VISIBLE);
                operationTextView.setText(R.string.mall_add_comment);
                stateTextView.setText(R.string.store_written_off);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                break;
            case "3"://已完成
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_waite_pay, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                stateTextView.setText(R.string.course_comment_complent);
                break;
            case "4"://申请退款
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_cancel, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                stateTextView.setText(R.string.mall_apply_refund);
                break;
            case "5"://退款中
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_cancel, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                stateTextView.setText(R.string.refunding);
                break;
            case "6"://退款完成
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_complete, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                stateTextView.setText(R.string.refund_complent);
                break;
            case "7"://已过期
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_complete, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payLinearLayout.setVisibility(View.VISIBLE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                bottomOoearTextView.setVisibility(View.GONE);
                stateTextView.setText(R.string.store_expired);
                break;
            case "8"://关闭
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.mall_order_detail_cancel, 0, 0, 0);
                downTimeTextView.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                payLinearLayout.setVisibility(View.GONE);
                qrCodeLinearLayout.setVisibility(View.GONE);
                stateTextView.setText(R.string.cancel);
                break;
        }
        // Live orders hide the address row, so its map-navigation click cannot be reached for
        // them.
        if (infoModel.getOrderType().equals("1")) {// 直播
            coursePositionLinearLayout.setVisibility(View.GONE);
        } else {// 预约课程
            coursePositionLinearLayout.setVisibility(View.VISIBLE);
        }
        // Mark "2" mode shows the user's avatar and nickname where the coach's would go. It hides
        // the grade, the subject tags, the QR block and the operation button. The bottom button
        // then reads as write-off confirmation in every state except "2".
        if ("2".equals(mark)) {
            operationTextView.setVisibility(View.GONE);
            //设置头像
            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, infoModel.getUserHeadImg(), coachImageView);
            //设置昵称
            coachNameTextView.setText(infoModel.getUserNickName());
            coachGradeTextView.setVisibility(View.GONE);
            gradeImageView.setVisibility(View.GONE);
            coachFlexboxLayout.setVisibility(View.GONE);
            qrCodeLinearLayout.setVisibility(View.GONE);
            if (infoModel.getOrderState().equals("2")) {//待评价
                bottomOoearTextView.setVisibility(View.GONE);
            } else {//确认核销
                bottomOoearTextView.setVisibility(View.VISIBLE);
                bottomOoearTextView.setText(R.string.store_sure_write_off);
            }
        } else {
            HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                    infoModel.getHeadImg(), coachImageView);
            coachNameTextView.setText(infoModel.getNickName());
            coachGradeTextView.setText(infoModel.getGradeName());
        }

        //设置擅长科目
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 3f);
        // One LayoutParams instance is shared by all tags. It gives a right and bottom margin of 3
        // × 3dp = 9dp between the wrapped tags.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, margin * 3, margin * 3);
        // Tags are appended without clearing the layout first, so a reload must remove the old
        // tags beforehand, as onActivityResult does. An empty subject list adds no tags.
        for (int i = 0; i < infoModel.getSubjectList().size(); i++) {
            TextView textView = new TextView(getPageContext());
            textView.setTextSize(10);
            textView.setTextColor(ContextCompat.getColor(getPageContext(),R.color.text_black));
            // Padding of 12dp horizontally and 6dp vertically around each tag, built from the 3dp
            // unit.
            textView.setPadding(margin * 4, margin * 2, margin * 4, margin * 2);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_bg_background_90);
            textView.setText(infoModel.getSubjectList().get(i).getSubjectName());
            coachFlexboxLayout.addView(textView, layoutParams);
        }
        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_circle,
                infoModel.getCourseImg(), courseImageView);
        courseNmaeTextView.setText(infoModel.getCourseName());
        courseSpeciTextView.setText(infoModel.getCourseIntroduce());
        // The course row and the total-price row below both show the total price, prefixed with
        // the rmb_unit string.
        coursePriceTextView.setText(getString(R.string.rmb_unit) + infoModel.getTotalPrice());
        orderSnTextView.setText(infoModel.getAppointmentCourseOrderSN());
        addOrderTextView.setText(infoModel.getAddTime());
        // Pay type codes "1" to "4" map to four payment names. Any other value leaves the text as
        // it was.
        if (infoModel.getPayType().equals("1")) {
            payTypeTextView.setText(R.string.fees_pay);
        } else if (infoModel.getPayType().equals("2")) {
            payTypeTextView.setText(R.string.alipay);
        } else if (infoModel.getPayType().equals("3")) {
            payTypeTextView.setText(R.string.wechat);
        } else if (infoModel.getPayType().equals("4")) {
            payTypeTextView.setText(R.string.recharge_type_applet_of_wechat);
        }
        payTimeTextView.setText(infoModel.getPayTime());
        coursePositionTextView.setText(infoModel.getDetailedAddress());
        courseStartTimeTextView.setText(infoModel.getStartTime());
        courseShouleKnowTimeTextView.setText(infoModel.getCourseNotes());
        //课程总价
        totalPriceTextView.setText(getString(R.string.rmb_unit) + infoModel.getTotalPrice());
        //优惠券
        couponMoneyTextView.setText("-￥" + infoModel.getCouponAmount());
        //积分
        pointMoneyTextView.setText("-￥" + infoModel.getPointsDeductAmount());
        //会员抵扣
        memberMoneyTextView.setText("-￥" + infoModel.getDiscountAmount());
        //实付
        needPayTextView.setText(getString(R.string.rmb_unit) + infoModel.getPayAmount());
        // Reads back the square side set in initView and uses it as the QR bitmap size. The bitmap
        // is generated even when the QR block is hidden.
        int width = ((LinearLayout.LayoutParams) qrCodeImageView.getLayoutParams()).height;
        Bitmap bitmap;
        try {
            // If generation throws WriterException or returns null, the image view keeps its
            // previous content.
            bitmap = QRCodeMatrix.createQRCode(infoModel.getQrCodeUrl(), width);
            if (bitmap != null) {
                qrCodeImageView.setImageBitmap(bitmap);
            }

        } catch (WriterException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Any screen that returns RESULT_OK causes a full refresh. The subject tags are removed first
     * because setData appends new ones on every call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            coachFlexboxLayout.removeAllViews();
            onPageLoad();
        }
    }
}
