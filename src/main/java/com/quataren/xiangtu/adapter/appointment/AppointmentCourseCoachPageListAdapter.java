/*
 * Shows AppointmentCourseInfo items as RecyclerView rows built from the course list item layout.
 * onCreateViewHolder inflates a row. The ViewHolder looks up each view once and clears the margins
 * of the row's outer LinearLayout. onBindViewHolder fills the picture, sign-up count, name,
 * synopsis, price and online/offline badge, and reports row taps through the listener. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 约课--课程教练行--约课列表适配器<br/>
 */
public class AppointmentCourseCoachPageListAdapter extends RecyclerView.Adapter<AppointmentCourseCoachPageListAdapter.ViewHolder> {
	private Context context;
	private List<AppointmentCourseInfo> list;
	private IAdapterViewClickListener clickListener;

	/**
	 * The list may be null, and getItemCount then reports zero rows. The listener may also be
	 * null, and taps are then ignored.
	 */
	public AppointmentCourseCoachPageListAdapter(Context context, List<AppointmentCourseInfo> list, IAdapterViewClickListener clickListener) {
		this.context = context;
		this.list = list;
		this.clickListener = clickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//首先为每一个Item布局创建内存控制块，将内存块返回到Holder中，简单说就是将每个Item布局缓存在内存当中，类似于listview中的converView
		View view = View.inflate(context, R.layout.item_appointment_course_list, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		//其次，将传进来的数据取出来，绑定到Item的控件上
		//position为传进来数据的索引
		AppointmentCourseInfo offlineCourse = list.get(position);

		//课程图片
		HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_1_1, offlineCourse.getCourseImg(), holder.coursePicImageView);
		// The course_already_study template receives the sign-up count as its argument.
		holder.studiedTextView.setText(String.format(context.getString(R.string.course_already_study), offlineCourse.getAlreadySignUpNum()));
		holder.courseNameTextView.setText(offlineCourse.getCourseName());
		holder.courseIntroductionTextView.setText(offlineCourse.getCourseSynopsis());
		holder.coursePriceTextView.setText(String.format(context.getString(R.string.per_course_price), offlineCourse.getCoursePrice()));
		// Only a mode of exactly "1" counts as online; any other value, including an empty string,
		// shows the offline label. A null mode throws here. Text and background are both set in
		// each branch because a recycled holder still carries the previous row's badge.
		if (offlineCourse.getCourseMode().equals("1")) {
			holder.isOnlineTextView.setText(R.string.live_course_online);
			holder.isOnlineTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.video_shape_check_state_bg));
		} else {
			holder.isOnlineTextView.setText(R.string.live_course_offline);
			holder.isOnlineTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.video_shape_check_state_offline));
		}

		//还可以给控件设置点击监听器等
		holder.layout.setOnClickListener(view -> {
			if (clickListener != null) {
				clickListener.adapterClickListener(position, view);
			}
		});
	}

	@Override
	public int getItemCount() {
		//一共需要Item的个数
		return list == null ? 0 : list.size();
	}


	class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView coursePicImageView;
		private TextView studiedTextView;
		private TextView courseNameTextView;
		private TextView courseIntroductionTextView;
		private TextView coursePriceTextView;
		private TextView isOnlineTextView;
		private LinearLayout layout;

		public ViewHolder(View view) {
			super(view);
			//需要将相应的Item布局中的空间实例化，和ListView原理一样
			courseNameTextView = view.findViewById(R.id.tv_appointment_course_list_name);
			coursePicImageView = view.findViewById(R.id.iv_appointment_course_list_pic);
			studiedTextView = view.findViewById(R.id.tv_appointment_course_list_studied);
			courseIntroductionTextView = view.findViewById(R.id.tv_appointment_course_list_introduction);
			coursePriceTextView = view.findViewById(R.id.tv_appointment_course_list_price);
			isOnlineTextView = view.findViewById(R.id.tv_appointment_course_list_is_online);
			layout = view.findViewById(R.id.ll_appointment_course_list);
			// The cast only works if ll_appointment_course_list sits directly inside a
			// LinearLayout; otherwise it throws ClassCastException. The params are changed in
			// place before the view is attached, so no extra layout request is needed.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
			// Zeroing the margins makes this list show rows flush. AppointmentCourseListAdapter,
			// which uses the same layout, keeps the margins.
			layoutParams.setMargins(0, 0, 0, 0);

		}
	}
}
