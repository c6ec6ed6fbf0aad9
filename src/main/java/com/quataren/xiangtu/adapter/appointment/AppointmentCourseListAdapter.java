/*
 * Shows the same course row as AppointmentCourseCoachPageListAdapter, but as a ListView-style
 * adapter built on HHSoftBaseAdapter. getView inflates item_appointment_course_list only when no
 * recycled view is passed in. It caches the looked-up views in a ViewHolder stored as the view's
 * tag, then fills picture, sign-up count, name, synopsis, price and online/offline badge from the
 * item at that position. Unlike the RecyclerView variant, it keeps the layout's margins and sets
 * no click listener.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 约课--课程教练行--约课列表适配器<br/>
 */
public class AppointmentCourseListAdapter extends HHSoftBaseAdapter<AppointmentCourseInfo> {
	public AppointmentCourseListAdapter(Context context, List<AppointmentCourseInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: inflate it, look up its views once, and tag the row
		// with the holder. A reused row returns its holder through getTag, which only works
		// because every inflated row was tagged.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_appointment_course_list, null);
			holder.courseNameTextView = getViewByID(convertView, R.id.tv_appointment_course_list_name);
			holder.coursePicImageView = getViewByID(convertView, R.id.iv_appointment_course_list_pic);
			holder.studiedTextView = getViewByID(convertView, R.id.tv_appointment_course_list_studied);
			holder.courseIntroductionTextView = getViewByID(convertView, R.id.tv_appointment_course_list_introduction);
			holder.coursePriceTextView = getViewByID(convertView, R.id.tv_appointment_course_list_price);
			holder.isOnlineTextView = getViewByID(convertView, R.id.tv_appointment_course_list_is_online);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getList comes from HHSoftBaseAdapter. The position must be within that list's bounds.
		AppointmentCourseInfo offlineCourse = getList().get(position);
		//课程图片
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, offlineCourse.getCourseImg(), holder.coursePicImageView);
		holder.studiedTextView.setText(String.format(getContext().getString(R.string.course_already_study), offlineCourse.getAlreadySignUpNum()));
		holder.courseNameTextView.setText(offlineCourse.getCourseName());
		holder.courseIntroductionTextView.setText(offlineCourse.getCourseSynopsis());
		holder.coursePriceTextView.setText(String.format(getContext().getString(R.string.per_course_price), offlineCourse.getCoursePrice()));
		// A mode of "1" gives the online label and background; anything else, including empty,
		// gives offline, and null throws. Both properties are reset in each branch so a recycled
		// row loses the previous row's badge.
		if (offlineCourse.getCourseMode().equals("1")) {
			holder.isOnlineTextView.setText(R.string.live_course_online);
			holder.isOnlineTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.video_shape_check_state_bg));
		} else {
			holder.isOnlineTextView.setText(R.string.live_course_offline);
			holder.isOnlineTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.video_shape_check_state_offline));
		}
		return convertView;

	}

	/**
	 * Holds the views found at inflate time, so rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView courseNameTextView;
		private ImageView coursePicImageView;
		private TextView studiedTextView;
		private TextView courseIntroductionTextView;
		private TextView coursePriceTextView;
		private TextView isOnlineTextView;
	}

}
