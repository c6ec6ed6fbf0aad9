/*
 * Lists offline class start times, each with a price followed by a small per-unit suffix. When a
 * slot's isAppointment is "0", its texts are greyed. Each row's original text colours are captured
 * once at inflate time and kept in the ViewHolder. This lets a recycled row that was greyed for
 * one slot be restored for the next.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 约课--线下课--选择上课时间适配器<br/>
 */
public class AppointmentCourseOfflineTimeAdapter extends HHSoftBaseAdapter<AppointmentCourseInfo> {

	public AppointmentCourseOfflineTimeAdapter(Context context, List<AppointmentCourseInfo> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_appointment_course_offline_time_list, null);
			holder.timeTextView = getViewByID(convertView, R.id.tv_offine_course_time);
			holder.priceTextView = getViewByID(convertView, R.id.tv_offine_course_time_price);
			// The colours must be read before any greying happens, that is, straight after
			// inflation. Reading them later from a reused row could capture the grey.
			holder.timeColors = holder.timeTextView.getTextColors();
			holder.priceColors = holder.priceTextView.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentCourseInfo offlineCourse = getList().get(position);
		holder.timeTextView.setText(offlineCourse.getStartTime());
		// The span covers only the appended suffix. For example, a price of "80" has length 2, so
		// the span runs from 2 to the new end at 7sp. INCLUSIVE_EXCLUSIVE would also cover text
		// inserted at its start. A null price is not guarded here.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(offlineCourse.getCoursePrice());
		int length = spannableStringBuilder.length();
		spannableStringBuilder.append(getContext().getString(R.string.money_per));
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 7)), length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceTextView.setText(spannableStringBuilder);
		// An isAppointment value of "0" greys out both texts. Otherwise both get back the colours they were inflated with.
		if (offlineCourse.getIsAppointment().equals("0")) {
			holder.timeTextView.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));
			holder.priceTextView.setTextColor(getContext().getResources().getColor(R.color.text_gray_hint));

		} else {
			holder.timeTextView.setTextColor(holder.timeColors);
			holder.priceTextView.setTextColor(holder.priceColors);
		}
		return convertView;

	}

	/**
	 * timeColors and priceColors hold the inflated default colour state lists used to undo the
	 * grey.
	 */
	class ViewHolder {
		TextView timeTextView, priceTextView;
		ColorStateList timeColors, priceColors;
	}

}
