/*
 * Fills main-page course rows from AppointmentCourseInfo items. Each newly inflated row gets a
 * fixed picture size derived from the screen width, and a ViewHolder is stored as the row's tag
 * for reuse. On every call the row is filled with picture, name, introduction, sign-up count and
 * online/offline label. It also gets a price whose first character and last two characters are
 * drawn at 11sp. Recycled rows keep the picture size set when they were first inflated.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 约课--主页--约课列表适配器<br/>
 */
public class AppointmentCourseMainPageListAdapter extends HHSoftBaseAdapter<AppointmentCourseInfo> {

	public AppointmentCourseMainPageListAdapter(Context context, List<AppointmentCourseInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_appointment_main_page_list, null);
			holder.courseNameTextView = getViewByID(convertView, R.id.tv_appointment_course_name);
			holder.coursePicImageView = getViewByID(convertView, R.id.iv_appointment_course_pic);
			// The picture width is the screen width minus 40dp, split into three. For example, a
			// 1080px screen at density 3 gives 40dp = 120px and (1080 - 120) / 3 = 320px.
			int imageWidth = (HHSoftScreenUtils.realScreenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 40)) / 3;
			// The height is width / 2 * 3 in integer math, so it is truncated before scaling. A
			// width of 320 gives a height of 480, and a width of 321 also gives 480, not 481.
			// FrameLayout params mean the picture's parent must be a FrameLayout.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageWidth / 2 * 3);
			// This is set only at inflate time, because the screen-based size is the same for
			// every row.
			holder.coursePicImageView.setLayoutParams(params);
			holder.isOnlneTextView = getViewByID(convertView, R.id.tv_appointment_course_is_online);
			holder.signUpNumTextView = getViewByID(convertView, R.id.tv_appointment_course_sign_up_num);
			holder.courseIntroductionTextView = getViewByID(convertView, R.id.tv_appointment_course_introduction);
			holder.coursePriceTextView = getViewByID(convertView, R.id.tv_appointment_course_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentCourseInfo offlineCourse = getList().get(position);
		//课程图片
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_7_10, offlineCourse.getCourseImg(), holder.coursePicImageView);
		holder.signUpNumTextView.setText(String.format(getContext().getString(R.string.already_sign_up), offlineCourse.getAlreadySignUpNum()));
		holder.courseNameTextView.setText(offlineCourse.getCourseName());
		// This list shows getCourseIntroduce, where the other course lists show getCourseSynopsis.
		holder.courseIntroductionTextView.setText(offlineCourse.getCourseIntroduce());
		// Only the label text changes with the mode here; the background stays as the layout
		// defines it. A null mode throws.
		if (offlineCourse.getCourseMode().equals("1")) {
			holder.isOnlneTextView.setText(R.string.live_course_online);
		} else {
			holder.isOnlneTextView.setText(R.string.live_course_offline);
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getContext().getString(R.string.per_course_price), offlineCourse.getCoursePrice()));
		// The first character and the last two characters of the formatted price are set to 11sp,
		// while the rest keeps the TextView's own size. The last-two range starts at length - 2,
		// so it needs at least two characters of formatted text.
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 11)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 11)), spannableStringBuilder.length() - 2, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.coursePriceTextView.setText(spannableStringBuilder);
		return convertView;

	}

	class ViewHolder {
		private TextView courseNameTextView;
		private ImageView coursePicImageView;
		private TextView isOnlneTextView;
		private TextView signUpNumTextView;
		private TextView courseIntroductionTextView;
		private TextView coursePriceTextView;
	}

}
