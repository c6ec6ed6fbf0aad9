/*
 * Lists selectable course dates for offline courses in a RecyclerView. Each row shows a date label
 * and a weekday name. The first row shows the "today" string and starts selected. Later rows show
 * the item's group time. The weekday name is derived from today's weekday shifted by the row
 * position. Taps are passed on as the row position through
 * AppointmentCourseTypeAdapter.OnItemOnlick.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 约课--线下课--选择日期适配器
 */
public class AppointmentCourseOfflineDateAdapter extends RecyclerView.Adapter<AppointmentCourseOfflineDateAdapter.ViewHolder> {
	private Context context;
	private List<AppointmentCourseInfo> list;
	private AppointmentCourseTypeAdapter.OnItemOnlick listener;

	/**
	 * The list must be non-null, because getItemCount calls size on it. The listener must also be
	 * non-null, because every tap calls it without a check.
	 */
	public AppointmentCourseOfflineDateAdapter(Context context, List<AppointmentCourseInfo> list, AppointmentCourseTypeAdapter.OnItemOnlick listener) {
		this.list = list;
		this.context=context;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = View.inflate(context, R.layout.item_appointment_course_offline_date_list, null);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (position == 0) {
			holder.dateTextView.setText(R.string.today);
			//默认选中第一个日期
			holder.itemView.setSelected(true);
		} else {
			holder.dateTextView.setText(list.get(position).getGroupTime());
		}
		// A new Calendar on each bind reads the current day. That makes the weekday of each row
		// relative to the moment it is bound.
		Calendar calendar=Calendar.getInstance();

		//星期名称数组
		String[] week=this.context.getResources().getStringArray(R.array.week_day);

		//DAY_OF_WEEK从1开始，需减1再按位置偏移，取模防止索引越界
		int mIndex = calendar.get(Calendar.DAY_OF_WEEK);
		HHSoftLogUtils.i("zhe",mIndex+"");
		holder.weekTextView.setText(week[(mIndex - 1 + position)%7]);
		// A new listener is created on each bind and holds the position from that bind.
		holder.dateLinearLayout.setOnClickListener(new SignItemOnlick(position));

	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	//搞个Holder用来标记item的
	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout dateLinearLayout;
		TextView weekTextView, dateTextView;


		public ViewHolder(View itemView) {
			super(itemView);
			this.dateLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_appointment_course_offline_date);
			this.weekTextView = (TextView) itemView.findViewById(R.id.tv_appointment_course_offline_week);
			this.dateTextView = (TextView) itemView.findViewById(R.id.tv_appointment_course_offline_date);
			itemView.setTag(itemView);
		}
	}

	/**
	 * Passes on a fixed position captured at bind time, rather than reading the view's position
	 * when tapped.
	 */
	class SignItemOnlick implements View.OnClickListener {

		private int position;

		public SignItemOnlick(int position) {
			this.position = position;

		}

		@Override
		public void onClick(View v) {
			listener.itemOnlick(position);
		}
	}
}
