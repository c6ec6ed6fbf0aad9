/*
 * Shows the checkout page for booking one course. It fetches a settlement record for the course
 * and fills the page from it. The user can apply either points or one coupon on top of any member
 * discount, and the amount due is recomputed each time. onCreate reads the intent extras,
 * onPageLoad requests the settlement and setData renders it; setData, onClick and onActivityResult
 * all read and write the shared prices couponPrice, vipPrice and pointPrice. Paying first checks
 * the contact fields, then creates the order and opens the pay screen; an OK result from that
 * screen opens the order details and closes this page.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallChooseCouponActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.MapNaviUtils;

import java.text.DecimalFormat;
import java.util.List;

public class AppointmentCoursePayActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {

	/** 选择优惠券 */
	private static final int CHECK_COUPON = 11;
	/** 支付订单 */
	private static final int PAY_ORDER = 12;
	/** 是否使用积分*/
	private String isPoint = "0";
	/** 选中优惠券抵扣金额*/
	private float couponPrice = 0;
	/** 选择优惠券id*/
	private String userCouponId = "0";
	/** 是否使用优惠券 */
	private String isCoupon = "0";
	/** 会员优惠 */
	private float vipPrice = 0;
	/** 积分抵扣 */
	private float pointPrice = 0;
	private ImageView ispointImageView;
	private TextView pointExchangeMoney;
	private TextView couponsTextView;
	private TextView couponsMoneyTextView;
	private LinearLayout vipDiscountLinearLayout;
	private TextView vipMoneyTextView;
	/** 课程图片 */
	private ImageView courseImageView;

	/** 课程名称 */
	private TextView courseNameTextView;
	private TextView coursePriceTextView;
	/** 教练名称 */
	private TextView coachNameTextView;
	private TextView courseAddressTextView;
	private LinearLayout courseAddressLinearLayout;

	private TextView courseTimeTextView;

	/** 课程注意事项 */
	private TextView courseShouldKnowTextView;

	/** 立即支付 */
	private TextView immeditalyPayTextView;

	private EditText contactsNameEditText;

	private EditText contactsPhoneEditText;

	private TextView shoulePayTextView;

	private LinearLayout pointLinearLayout;
	
	/**
	 * String flag from the intent: "1" selects the online list and hides the address row, while
	 * other values use the offline list. It also decides which intent extra becomes courseStr.
	 */
	private String isOnline;
	
	/**
	 * Date string from the intent. It is sent with the order, and for offline courses it is cut
	 * into month and day by character position.
	 */
	private String groupTime;
	private List<CourseOrderInfo> orderInfo;
	private String appointmentCourseID;
	/**
	 * Time-slot id or record id chosen in onPageLoad, used by both the settlement request and the
	 * order.
	 */
	private String courseStr;
	/**
	 * Price string of the first online or offline entry, set in setData. Every total and the
	 * amount handed to the coupon chooser are computed from it.
	 */
	private String coursePrice;
	private AppointmentCourseInfo courseInfo;
	private String couponName;
	/** 积分抵扣金额是否大于
	 * 课程价格 */
	  private boolean isPointPriceMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTopView();
		initView();
		initListener();
		appointmentCourseID = getIntent().getStringExtra("appointmentCourseID");
		isOnline = getIntent().getStringExtra("isOnline");
		groupTime = getIntent().getStringExtra("groupTime");
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * Makes the title bar 130dp tall with a background, then pulls the content container up by
	 * 82dp so it overlaps that background. The container is sized to the screen height minus 48dp.
	 */
	private void initTopView() {
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.course_pay));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().lineViewVisibility(View.GONE);
		topViewManager().topView().getLayoutParams().height = HHSoftDensityUtils.dip2px(
				getPageContext(), 130);
		topViewManager().topView()
				.setBackgroundResource(R.drawable.index_shape_top_bg);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) containerView()
				.getLayoutParams();
		lp.topMargin = HHSoftDensityUtils.dip2px(getPageContext(), -82);
		lp.height = HHSoftScreenUtils.screenHeight(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 48);
		contentView().setBackgroundColor(
				ContextCompat.getColor(getPageContext(), R.color.background));
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_appointment_course_pay, null);
		containerView().addView(view);
		courseNameTextView = getViewByID(view,
				R.id.tv_appointment_course_pay_course_name);
		coursePriceTextView = getViewByID(view,
				R.id.tv_appointment_course_pay_course_price);
		courseImageView = getViewByID(view,
				R.id.iv_appointment_course_pay_course_pic);

		couponsTextView = getViewByID(view,
				R.id.tv_appointment_course_pay_available_coupons);

		courseTimeTextView = getViewByID(view,
				R.id.tv_appointment_course_pay_attend_course_time);
		pointLinearLayout = getViewByID(view,
				R.id.ll_appointment_course_pay_point);

		ispointImageView = getViewByID(view, R.id.iv_appointment_course_pay_point);

		couponsMoneyTextView = getViewByID(view,
				R.id.tv_appointment_course_coupon_deduction_money);
		vipDiscountLinearLayout = getViewByID(view,
				R.id.ll_appointment_course_vip_deduction);
		vipMoneyTextView = getViewByID(view,
				R.id.tv_appointment_course_vip_deduction_money);
		pointExchangeMoney = getViewByID(view,
				R.id.tv_appointment_course_pay_point);
		ispointImageView.setSelected(false);
		
		shoulePayTextView = getViewByID(view,
				R.id.tv_appointment_course_order_total_price);

		immeditalyPayTextView = getViewByID(view,
				R.id.tv_appointment_course_order_immediately_pay);

		contactsNameEditText = getViewByID(view,
				R.id.et_appointment_course_order_contacts_name);
		contactsPhoneEditText = getViewByID(view,
				R.id.et_appointment_course_order_contacts_phone);

		courseAddressTextView = getViewByID(view,
				R.id.tv_appointment_course_order_course_address);
		courseAddressLinearLayout = getViewByID(view,
				R.id.ll_appointment_course_pay_position);

		courseShouldKnowTextView = getViewByID(view,
				R.id.tv_appointment_course_order_should_know);
		coachNameTextView = getViewByID(view,
				R.id.tv_appointment_course_pay_coach_name);
	}

	private void initListener() {
		couponsTextView.setOnClickListener(this);
		pointLinearLayout.setOnClickListener(this);
		courseAddressTextView.setOnClickListener(this);
		immeditalyPayTextView.setOnClickListener(this);
		courseAddressLinearLayout.setOnClickListener(this);

	}

	@Override
	protected void onPageLoad() {
		// Offline bookings are identified by a course time id and online ones by a record id; both
		// reach the server as courseStr.
		if(isOnline.equals("0")){
			courseStr = getIntent().getStringExtra("appointmentCourseTimeID");
		}else{
			courseStr = getIntent().getStringExtra("recordID");
		}
		
		AppointmentCourseDataManager.appointentCoursessettlement(
				UserInfoUtils.getUserID(getPageContext()),courseStr,appointmentCourseID,
				(call, response) -> {
					// Only code 100 counts as success; every other code shows the no-data state. A
					// network failure shows the failed state.
					if (response.code == 100) {
						courseInfo = (AppointmentCourseInfo) response.object;
						setData();
						loadViewManager().changeLoadState(
								HHSoftLoadStatus.SUCCESS);
					} else {
						loadViewManager().changeLoadState(
								HHSoftLoadStatus.NODATA);
					}
				}, (call, e) -> {
					loadViewManager().changeLoadState(
							HHSoftLoadStatus.FAILED);
				});
	}

	private void setData() {
		HHSoftImageUtils.loadRoundImage(getPageContext(),
				R.drawable.default_img_round_1_1, courseInfo.getCourseImg(),
				courseImageView);
		courseNameTextView.setText(courseInfo.getCourseName());
		coursePriceTextView.setText(getString(R.string.rmb_unit)+" "+coursePrice);
		coachNameTextView.setText(courseInfo.getNickName());
		// The points value is parsed first and capped below against the first list entry's price.
		// For example, exchange money 50 on a course priced 30 gives pointPrice 30 and sets
		// isPointPriceMore.
		pointPrice = Float.parseFloat(courseInfo.getExchangeMoney());
		//会员抵扣
		if (courseInfo.getIsOfficial().equals("1") && courseInfo.getIsMember().equals("1")) {
			vipDiscountLinearLayout.setVisibility(View.VISIBLE);
			vipPrice = Float.parseFloat(courseInfo.getMemberAmount());
		}
		//判断积分是否大于上课课程的价格
		if (isOnline.equals("1")) {
			if (pointPrice > Float.parseFloat(courseInfo.getOnLineList().get(0).getCoursePrice())) {
				pointPrice = Float.parseFloat(courseInfo.getOnLineList().get(0).getCoursePrice());
				isPointPriceMore = true;
			}
		}else {
			if (pointPrice > Float.parseFloat(courseInfo.getOfflineList().get(0).getCoursePrice())) {
				pointPrice = Float.parseFloat(courseInfo.getOfflineList().get(0).getCoursePrice());
				isPointPriceMore = true;
			}
		}
		//判断是否可以使用积分抵扣
		if (courseInfo.getExchangeMoney().equals("0.00")) {
			pointLinearLayout.setEnabled(false);
			// 禁用点击
			pointLinearLayout.setOnClickListener(null);
		}
		DecimalFormat decimalFormat=new DecimalFormat("0.00");   
		// Shows the capped pointPrice with exactly two decimals.
		pointExchangeMoney.setText(String.format(getString(R.string.mall_integral_can_deduction), decimalFormat.format(pointPrice)));
		if (isOnline.equals("1")) {
			coursePrice = courseInfo.getOnLineList().get(0).getCoursePrice();
			coursePriceTextView.setText(getString(R.string.rmb_unit) + " "+coursePrice);
			
			courseTimeTextView.setText(courseInfo.getOnLineList().get(0).getGroupTime()
					+ " "+courseInfo.getOnLineList().get(0).getStartTime() + "-"
					+courseInfo.getOnLineList().get(0).getEndTime());
		}else {
			coursePrice = courseInfo.getOfflineList().get(0).getCoursePrice();
			coursePriceTextView.setText(getString(R.string.rmb_unit) + " "+courseInfo.getOfflineList().get(0).getCoursePrice());
			// For a groupTime shaped like yyyy-MM-dd, characters 5–6 are the month and 8 onward
			// are the day; the start time follows.
			StringBuffer stringBuffer = new StringBuffer()
					.append(groupTime.substring(5, 7)+"月"+groupTime.substring(8)+"日"+"  ")
					.append(courseInfo.getOfflineList().get(0).getStartTime());
			courseTimeTextView.setText(stringBuffer);
		}
		
		// The first amount due ignores points and coupon: price minus member discount, printed
		// with Float's default formatting. For example, 100 and 10 give 90.0.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				getString(R.string.rmb_unit));
		spannableStringBuilder.append(""+(Float.valueOf(Float.parseFloat(coursePrice)-vipPrice)));
		// Enlarges the text from index 1, just past the start of the currency text, up to but not
		// including the last character.
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(
				HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
				spannableStringBuilder.length() -1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		shoulePayTextView.setText(spannableStringBuilder);
		courseAddressTextView.setText(courseInfo.getDetailedAddress());
		courseShouldKnowTextView.setText(courseInfo.getCourseNotes());
		if (isOnline.equals("1")) {
			courseAddressLinearLayout.setVisibility(View.GONE);
			
		}
		// The discount text is set even when its row stays hidden.
		vipMoneyTextView.setText(getString(R.string.discount_money)+vipPrice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_appointment_course_pay_position:
		case R.id.tv_appointment_course_order_course_address:// 地图导航
			MapNaviUtils.showMapNaviWindow(getPageContext(),contentView(),
					courseInfo.getLatitude(),courseInfo.getLongitude(),"");
			break;

		case R.id.tv_appointment_course_order_immediately_pay: // 立即支付
			if (checkArgs()) {
				addOrder();
			}
			break;
		case R.id.tv_appointment_course_pay_available_coupons://选择优惠券
			// The chooser receives the course price as the amount and the store id as keyID, with
			// mark "2".
			Intent couponIntent = new Intent(getPageContext(),MallChooseCouponActivity.class);
			couponIntent.putExtra("mark", "2");
			couponIntent.putExtra("amount",coursePrice);
			couponIntent.putExtra("keyID",courseInfo.getStoreID());
			startActivityForResult(couponIntent, CHECK_COUPON);
			break;
		case R.id.ll_appointment_course_pay_point://是否使用积分
			//是否选择积分
			if (ispointImageView.isSelected()) {
				ispointImageView.setSelected(false);
				isPoint = "0";
				if (courseInfo.getIsOfficial().equals("1") && courseInfo.getIsMember().equals("1")) {
					vipDiscountLinearLayout.setVisibility(View.VISIBLE);
					vipPrice = Float.parseFloat(courseInfo.getMemberAmount());
				}
				vipMoneyTextView.setText(getString(R.string.discount_money)+vipPrice);
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
						getString(R.string.rmb_unit));
				spannableStringBuilder.append(""+Float.valueOf(Float.parseFloat(coursePrice)-couponPrice-vipPrice));
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan(
						HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
						spannableStringBuilder.length() -1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				shoulePayTextView.setText(spannableStringBuilder);
			}else {
				// Turning points on removes any coupon, since the two cannot be combined. If the
				// points together with the member discount exceed the price, the member discount is
				// dropped, so the total cannot go below zero.
				ispointImageView.setSelected(true);
				isPoint = "1";
				if (isPointPriceMore || pointPrice + vipPrice > Float.parseFloat(coursePrice)) {
					vipPrice = 0;
					vipMoneyTextView.setText(getString(R.string.discount_money)+vipPrice);
				}
				couponPrice = 0;
				isCoupon = "0";
				couponsTextView.setText(R.string.available_coupons);
				couponsMoneyTextView.setText("");
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
						getString(R.string.rmb_unit));
				// Example: price 100, member discount 10, points 95. Since 95+10 > 100, the
				// discount drops to 0 and the total is 100-95 = 5.0.
				spannableStringBuilder.append(""+Float.valueOf(Float.parseFloat(coursePrice)-couponPrice-vipPrice-pointPrice));
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan(
						HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
						spannableStringBuilder.length() -1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				shoulePayTextView.setText(spannableStringBuilder);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast for the first empty field, checking name before phone, and returns false so no
	 * order is created.
	 */
	private boolean checkArgs() {
		if (contactsNameEditText.getText().toString().isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.mall_please_input_contacts_name);
			return false;
		}
		if (contactsPhoneEditText.getText().toString().isEmpty()) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(),
					R.string.mall_please_input_contacts_phone);
			return false;
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private void addOrder(){
		String contactsName = contactsNameEditText.getText().toString();
		String contactsPhone = contactsPhoneEditText.getText().toString();
		// The dialog is dismissed in both the response and the failure callbacks; a failure shows
		// no message.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
	
		AppointmentCourseDataManager.addAppointmentCourseOrder(
				UserInfoUtils.getUserID(getPageContext()),appointmentCourseID,isPoint,isCoupon,
				userCouponId,courseStr,groupTime,contactsName,contactsPhone,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					if (response.code == 100) {
						// Only the first order in the returned list is used. It is stored in
						// orderInfo because onActivityResult reads its id after payment.
						orderInfo = (List<CourseOrderInfo>) response.object;
						Intent payOrder = new Intent(getPageContext(),UserPayActivity.class);
						payOrder.putExtra("price", orderInfo.get(0).getPayAmount());
						payOrder.putExtra("orderSN", orderInfo.get(0).getOrderSN());
						payOrder.putExtra("mark", "4");
						startActivityForResult(payOrder, PAY_ORDER);
					} else {
						HHSoftTipUtils.getInstance().showToast(
								getPageContext(),response.msg);
					}
				}, (call, e) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
				});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled coupon choice or payment leaves
		// the page unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == CHECK_COUPON) {
			if (data != null) {
				// A chosen coupon switches points off and restores the member discount, so the
				// total becomes price minus coupon minus member discount.
				couponPrice = Float.parseFloat(data.getStringExtra("coupon_price"));
				userCouponId = data.getStringExtra("user_coupon_id");
				couponName = data.getStringExtra("coupon_name");
				isCoupon = "1";
				couponsTextView.setText(couponName);
				
				couponsMoneyTextView.setText(getString(R.string.discount_money)+couponPrice);
				isPoint = "0";
				ispointImageView.setSelected(false);
				if (courseInfo.getIsOfficial().equals("1") && courseInfo.getIsMember().equals("1")) {
					vipPrice = Float.parseFloat(courseInfo.getMemberAmount());
				}
				vipMoneyTextView.setText(getString(R.string.discount_money)+vipPrice);
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
						getString(R.string.rmb_unit));
				spannableStringBuilder.append(""+Float.valueOf(Float.parseFloat(coursePrice)-couponPrice-vipPrice));
				spannableStringBuilder.setSpan(new AbsoluteSizeSpan(
						HHSoftDensityUtils.sp2px(getPageContext(), 19)), 1,
						spannableStringBuilder.length() -1,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				shoulePayTextView.setText(spannableStringBuilder);
			}
		} else if (requestCode == PAY_ORDER) {
			// Any OK result from the pay screen opens the details for the order created in
			// addOrder, then closes this page.
			Intent orderDetailsIntent = new Intent(getPageContext(),AppointmentCourseOrderDetailsActivity.class);
			orderDetailsIntent.putExtra("appointmentCourseOrderID", orderInfo.get(0).getOnlineCoursesOrderID());
			orderDetailsIntent.putExtra("mark", "1");
			startActivity(orderDetailsIntent);
			finish();
		}
	}

}
