/*
 * Fills list rows with courses: cover image, price, release time, comment and play counts, the
 * presenter's name and avatar, and the course name with an official badge. A flag given at
 * construction picks which of two divider lines the rows show. The flag is read only when a row is
 * first inflated, which is enough because it stays fixed for the adapter. All course data is
 * rewritten on each getView call, so a reused row shows the current course.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.CourseInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class CourseListAdapter extends HHSoftBaseAdapter<CourseInfo> {
	/**
	 * Set once in the constructor. The value "1" selects the second divider and any other value
	 * selects the first. It must not be null, since getView calls equals on it.
	 */
	private String isClassList;

	public CourseListAdapter(Context context, List<CourseInfo> list,String isClassList) {
		super(context, list);
		this.isClassList = isClassList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_course_list, null);
			holder.mainPicImageView = getViewByID(convertView, R.id.iv_courst_list_main_pic);
			holder.courseNmaeTextView = getViewByID(convertView, R.id.tv_course_list_name);
			holder.coursePriceTextView = getViewByID(convertView, R.id.tv_course_list_price);
			holder.courseOfficalTextView = getViewByID(convertView, R.id.tv_list_online_course_offical);
			holder.courseTimeTextView = getViewByID(convertView, R.id.tv_course_list_time);
			holder.courseCommentTextView = getViewByID(convertView, R.id.tv_course_list_comment_number);
			holder.courseplayNumTextView = getViewByID(convertView, R.id.tv_course_list_play_number);
			holder.courseplayerNameTextView = getViewByID(convertView, R.id.tv_course_list_player);
			holder.playerHeadImageView = getViewByID(convertView, R.id.iv_course_list_player_head);
			holder.lineView1 = getViewByID(convertView, R.id.v_course_list_line_1);
			holder.lineView10 = getViewByID(convertView, R.id.v_course_list_line_10);
			// Divider visibility is set only here, at inflation. It depends on nothing but the
			// adapter-wide flag, so it stays correct when the row is reused.
			if (isClassList.equals("1")) {
				holder.lineView10.setVisibility(View.VISIBLE);
				holder.lineView1.setVisibility(View.GONE);
			}else {
				holder.lineView10.setVisibility(View.GONE);
				holder.lineView1.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseInfo info = getList().get(position);
		 HHSoftImageUtils.loadRoundImage(getContext(),
                 R.drawable.default_img_round_1_1, info.getOnlineCoursesImg(),
                 holder.mainPicImageView);
		 // The price and the add time go through format string resources instead of being shown
		 // raw.
		 holder.coursePriceTextView.setText(String.format(getContext().getString(R.string.course_price),
	                 info.getCoursePrice()));
		holder.courseTimeTextView.setText(String.format(getContext().getString(R.string.release_time),info.getAddTime()));
		holder.courseCommentTextView.setText(info.getCommentCount());
		holder.courseplayNumTextView.setText(info.getPlayNumber());
		holder.courseplayerNameTextView.setText(info.getNickName());
		// The avatar is requested only when the course has a non-null head image.
		if (info.getHeadImg()!=null) {
			HHSoftImageUtils.loadRoundImage(getContext(),R.drawable.default_img_circle,info.getHeadImg(), holder.playerHeadImageView);
		}

		// A flag of "1" shows the badge and puts the official prefix string before the name. Any
		// other value, or null, hides the badge and shows the bare name. Both the badge and the
		// name are set on each path because the row may be reused.
		if (info.getIsOfficial()!=null) {
			if (info.getIsOfficial().equals("1")) {
				holder.courseOfficalTextView.setVisibility(View.VISIBLE);
				holder.courseNmaeTextView.setText(getContext().getString(R.string.offiacl_limit)+info.getOnlineCoursesName());
			}else {
				holder.courseOfficalTextView.setVisibility(View.GONE);
				holder.courseNmaeTextView.setText(info.getOnlineCoursesName());
			}
		}else {
			holder.courseOfficalTextView.setVisibility(View.GONE);
			holder.courseNmaeTextView.setText(info.getOnlineCoursesName());
		}
		return convertView;
	}
	
	class ViewHolder {
		private ImageView mainPicImageView,playerHeadImageView;
		private TextView courseNmaeTextView,coursePriceTextView,courseTimeTextView,courseOfficalTextView,
				courseplayerNameTextView,courseplayNumTextView,courseCommentTextView;
		private View lineView1,lineView10;
	}
}
