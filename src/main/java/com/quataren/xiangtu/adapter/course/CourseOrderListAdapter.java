/*
 * Lists the user's course orders, one row per order, with a cover image, order number, course
 * name, amount paid, payment time, a state label and the course introduction. The order's state
 * code picks the label and decides whether the payment time is shown. Views are cached in a holder
 * kept in the row's tag, so a reused row is only rebound.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.CourseOrderInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class CourseOrderListAdapter extends HHSoftBaseAdapter<CourseOrderInfo> {

	public CourseOrderListAdapter(Context context, List<CourseOrderInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_course_order_list, null);
			holder.orderSnTextView = getViewByID(convertView,R.id.tv_user_center_course_order_sn);
			holder.mainPicImageView = getViewByID(convertView, R.id.iv_user_center_course_list_pic);
			holder.courseNmaeTextView = getViewByID(convertView, R.id.tv_user_center_course_list_name);
			holder.coursePriceTextView = getViewByID(convertView, R.id.tv_user_center_course_list_price);
			holder.buyTimeTextView = getViewByID(convertView, R.id.tv_user_center_course_buy_time);
			holder.buyStateTextView = getViewByID(convertView, R.id.tv_user_center_course_buy_state);
			holder.courseIntroductionTextView = getViewByID(convertView, R.id.tv_user_center_course_list_introduction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseOrderInfo info = getList().get(position);
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getOnlineCoursesImg(), holder.mainPicImageView);
		// The order number follows the store_orderSN label string, and the amount paid is put into
		// the course price format.
		holder.orderSnTextView.setText(getContext().getString(R.string.store_orderSN)+info.getOrderSN());
		holder.courseNmaeTextView.setText(info.getOnlineCoursesName());
		holder.coursePriceTextView.setText(String.format(getContext().getString(R.string.course_price), info.getPayAmount()));
		holder.buyTimeTextView.setText(info.getPayTime());
		// The payment time is made visible first, so a reused row that was hidden for state "0"
		// shows it again. Only state "0" hides it.
		holder.buyTimeTextView.setVisibility(View.VISIBLE);
		// The state code must be non-null because equals is called on it. Codes "0" to "3" each
		// set a different string resource as the label.
		if(info.getOrderState().equals("0")){
			holder.buyStateTextView.setText(R.string.mall_no_pay);
			holder.buyTimeTextView.setVisibility(View.GONE);
		}else if (info.getOrderState().equals("1")) {
			holder.buyStateTextView.setText(R.string.course_pay_complent);
		}else if (info.getOrderState().equals("2")) {
			holder.buyStateTextView.setText(R.string.course_comment_complent);
		}else if (info.getOrderState().equals("3")) {
			holder.buyStateTextView.setText(R.string.zenvirix_cancelled);
		}
		holder.courseIntroductionTextView.setText(info.getCourseIntroduction());
		return convertView;
	}

	class ViewHolder {
		private ImageView mainPicImageView;
		private TextView coursePriceTextView,courseNmaeTextView,courseIntroductionTextView,buyStateTextView,
						buyTimeTextView,orderSnTextView;
	}
}
