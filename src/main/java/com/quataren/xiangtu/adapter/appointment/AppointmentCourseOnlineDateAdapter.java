/*
 * Lists online course sessions. Each row shows a group date, a formatted start time, and a sign-up
 * line built from the maximum head count and the seats left. It also shows a price with the
 * currency unit kept at the normal size and the amount enlarged. Rows are reused through a
 * ViewHolder stored as the view's tag.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 约课--线上课--选择日期上课时间适配器<br/>
 */
public class AppointmentCourseOnlineDateAdapter extends HHSoftBaseAdapter<AppointmentCourseInfo> {

	public AppointmentCourseOnlineDateAdapter(Context context, List<AppointmentCourseInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_appointment_course_online_time, null);
			holder.checkLinearLayout = getViewByID(convertView, R.id.ll_appointment_course_online_check);
			holder.dateTextView = getViewByID(convertView, R.id.tv_appointment_course_online_date);
			holder.startTimeTextView = getViewByID(convertView, R.id.tv_appointment_course_online_start_time);
			holder.signUpStateTextView = getViewByID(convertView, R.id.tv_appointment_course_online_sign_up_state);
			holder.priceTextView = getViewByID(convertView, R.id.tv_appointment_course_online_time_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentCourseInfo onlineCourse = getList().get(position);
		holder.dateTextView.setText(onlineCourse.getGroupTime());
		holder.startTimeTextView.setText(String.format(getContext().getString(R.string.start_course_time), onlineCourse.getStartTime()));
		// Seats left is max minus joined, both parsed as int. For example, max "20" and joined
		// "12" give 8. A non-numeric or null value throws NumberFormatException.
		int totalNum = Integer.parseInt(onlineCourse.getMaxNumber()) - Integer.parseInt(onlineCourse.getJoinedNumber());
		// The template gets the maximum as the original string and the seats left as a string.
		holder.signUpStateTextView.setText(String.format(getContext().getString(R.string.appointment_course_sign_up_state), onlineCourse.getMaxNumber(), totalNum + ""));
		// The span starts at index 1, so it covers everything after the first character. This
		// relies on rmb_unit being one character long. For example, the unit plus "99" has length
		// 3, so the span is 1..3 at 24sp.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getContext().getString(R.string.rmb_unit));
		spannableStringBuilder.append(onlineCourse.getCoursePrice());
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 24)), 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceTextView.setText(spannableStringBuilder);
		return convertView;

	}

	class ViewHolder {
		LinearLayout checkLinearLayout;
		RadioButton checkImageView;
		TextView dateTextView;
		TextView startTimeTextView;
		TextView signUpStateTextView;
		TextView priceTextView;
	}

}
