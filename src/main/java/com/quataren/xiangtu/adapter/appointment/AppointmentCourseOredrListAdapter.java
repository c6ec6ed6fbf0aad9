/*
 * Lists appointment course orders. Each row shows an order number label, picture, course name,
 * paid amount, time added, synopsis and an order-state text. The state text is chosen from nine
 * string resources by the state codes "0" through "8". Rows are reused through a ViewHolder stored
 * as the row's tag.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseOrderInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 约课——订单管理——订单列表适配器
 */
public class AppointmentCourseOredrListAdapter extends HHSoftBaseAdapter<AppointmentCourseOrderInfo> {

	public AppointmentCourseOredrListAdapter(Context context, List<AppointmentCourseOrderInfo> list) {
		super(context, list);
	}

	/**
	 * The lint suppression covers the order number text built by string concatenation rather than
	 * a format resource.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_course_order_list, null);
			holder.mainPicImageView = getViewByID(convertView, R.id.iv_user_center_course_list_pic);
			holder.courseNmaeTextView = getViewByID(convertView, R.id.tv_user_center_course_list_name);
			holder.coursePriceTextView = getViewByID(convertView, R.id.tv_user_center_course_list_price);
			holder.buyTimeTextView = getViewByID(convertView, R.id.tv_user_center_course_buy_time);
			holder.buyStateTextView = getViewByID(convertView, R.id.tv_user_center_course_buy_state);
			holder.orderSnTextView = getViewByID(convertView, R.id.tv_user_center_course_order_sn);
			holder.courseIntroductionTextView = getViewByID(convertView, R.id.tv_user_center_course_list_introduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentCourseOrderInfo courseOrder = getList().get(position);
		// The appointment_sn label is followed directly by the order SN. A null SN appends the
		// text "null".
		holder.orderSnTextView.setText(getContext().getString(R.string.appointment_sn) + courseOrder.getAppointmentCourseOrderSN());
		// default_img_round_1_1 is shown while the course image loads, or in its place.
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, courseOrder.getCourseImg(), holder.mainPicImageView);
		holder.courseNmaeTextView.setText(courseOrder.getCourseName());
		// The course_price template is filled with the paid amount.
		holder.coursePriceTextView.setText(String.format(getContext().getString(R.string.course_price), courseOrder.getPayAmount()));
		holder.buyTimeTextView.setText(courseOrder.getAddTime());
		// Codes "0" to "8" each pick one state string. Any other code leaves the state text as it
		// was, which on a recycled row is the previous order's state. A null state throws on the
		// first equals.
		if (courseOrder.getOrderState().equals("0")) {
			holder.buyStateTextView.setText(R.string.mall_no_pay);
		} else if (courseOrder.getOrderState().equals("1")) {
			holder.buyStateTextView.setText(R.string.course_pay_complent);
		} else if (courseOrder.getOrderState().equals("2")) {
			holder.buyStateTextView.setText(R.string.store_written_off);
		} else if (courseOrder.getOrderState().equals("3")) {
			holder.buyStateTextView.setText(R.string.course_comment_complent);
		} else if (courseOrder.getOrderState().equals("4")) {
			holder.buyStateTextView.setText(R.string.mall_apply_refund);
		} else if (courseOrder.getOrderState().equals("5")) {
			holder.buyStateTextView.setText(R.string.refunding);
		} else if (courseOrder.getOrderState().equals("6")) {
			holder.buyStateTextView.setText(R.string.refund_complent);
		} else if (courseOrder.getOrderState().equals("7")) {
			holder.buyStateTextView.setText(R.string.mall_coupon_overtime);
		} else if (courseOrder.getOrderState().equals("8")) {
			holder.buyStateTextView.setText(R.string.cancle_complent);
		}
		holder.courseIntroductionTextView.setText(courseOrder.getCourseSynopsis());
		return convertView;
	}

	/**
	 * Holds the views found at inflate time, so rebinding a recycled row skips the lookups.
	 */
	class ViewHolder {
		private ImageView mainPicImageView;
		private TextView orderSnTextView;
		private TextView courseNmaeTextView;
		private TextView coursePriceTextView;
		private TextView buyTimeTextView;
		private TextView courseIntroductionTextView;
		private TextView buyStateTextView;
	}

}
