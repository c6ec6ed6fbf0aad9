/*
 * Binds a list of courses to RecyclerView rows showing a cover image, price, release time, comment
 * and play counts, the presenter's name and avatar, and the course name with an official badge.
 * The context, the list and an optional click listener are fixed at construction.
 * onCreateViewHolder inflates a row and its holder caches the views. onBindViewHolder fills them
 * from the course at that position. A tap on the row's layout goes to the listener along with that
 * position.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.CourseInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class CourseCoachPageAdapter extends RecyclerView.Adapter<CourseCoachPageAdapter.ViewHolder> {
	private IAdapterViewClickListener clickListener;
    private List<CourseInfo> list;
    private Context context;
    public CourseCoachPageAdapter(Context context, List<CourseInfo> list,IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public CourseCoachPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView adds it to
        // the list itself.
        View inflate = View.inflate(context, R.layout.item_course_list, null);
        CourseCoachPageAdapter.ViewHolder viewHolder = new CourseCoachPageAdapter.ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CourseCoachPageAdapter.ViewHolder holder, final int position) {
    	CourseInfo info = list.get(position);
    	 HHSoftImageUtils.loadRoundImage(context,
                 R.drawable.default_img_round_1_1, info.getOnlineCoursesImg(),
                 holder.mainPicImageView);
         // The price and the add time are each put into a format string resource instead of being
         // shown raw.
         holder.coursePriceTextView.setText(String.format(context.getString(R.string.course_price),
                 info.getCoursePrice()));
         holder.courseTimeTextView.setText(String.format(context.getString(R.string.release_time),info.getAddTime()));
         holder.courseCommentTextView.setText(info.getCommentCount());
         holder.courseplayNumTextView.setText(info.getPlayNumber());
         holder.courseplayerNameTextView.setText(info.getNickName());
         // The avatar is requested only when the course has a non-null head image.
         if (info.getHeadImg()!=null) {
        	 HHSoftImageUtils.loadRoundImage(context,R.drawable.default_img_circle,info.getHeadImg(), holder.playerHeadImageView);
		}
         
         // Badge visibility and name text are set on every path because holders are rebound. A
         // course whose flag is "1" shows the badge and gets the official prefix string before its
         // name. Any other value, or null, hides the badge and shows the bare name.
         if (info.getIsOfficial()!=null) {
             if (info.getIsOfficial().equals("1")) {
            	 holder.courseOfficalTextView.setVisibility(View.VISIBLE);
                 holder.courseNmaeTextView.setText(context.getString(R.string.offiacl_limit)+info.getOnlineCoursesName());
        	 }else {
        		 holder.courseOfficalTextView.setVisibility(View.GONE);
        		 holder.courseNmaeTextView.setText(info.getOnlineCoursesName());
        	 }
		}else {
			holder.courseOfficalTextView.setVisibility(View.GONE);
			holder.courseNmaeTextView.setText(info.getOnlineCoursesName());
		}
         
        
        // The listener is checked at click time, so with a null listener a tap does nothing. The
        // position passed on is the one this row was bound with.
        holder.layout.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.adapterClickListener(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mainPicImageView,playerHeadImageView;
        private TextView courseNmaeTextView,coursePriceTextView,courseTimeTextView,courseOfficalTextView,
        		courseplayerNameTextView,courseplayNumTextView,courseCommentTextView;
        private View lineView1,lineView10;
        private LinearLayout layout;
        /**
         * Looks up each child view once per holder. The dividers are fixed here for every row of
         * this adapter: the first line is shown and the second is hidden.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mainPicImageView = (ImageView) itemView.findViewById(R.id.iv_courst_list_main_pic);
            courseNmaeTextView = (TextView) itemView.findViewById(R.id.tv_course_list_name);
            coursePriceTextView = (TextView) itemView.findViewById(R.id.tv_course_list_price);
            courseOfficalTextView = (TextView) itemView.findViewById(R.id.tv_list_online_course_offical);
            courseTimeTextView = (TextView) itemView.findViewById(R.id.tv_course_list_time);
            courseCommentTextView = (TextView) itemView.findViewById(R.id.tv_course_list_comment_number);
            courseplayNumTextView = (TextView) itemView.findViewById(R.id.tv_course_list_play_number);
            courseplayerNameTextView = (TextView) itemView.findViewById(R.id.tv_course_list_player);
            playerHeadImageView = (ImageView) itemView.findViewById(R.id.iv_course_list_player_head);
            lineView1 = itemView.findViewById(R.id.v_course_list_line_1);
            lineView10 = itemView.findViewById(R.id.v_course_list_line_10);
            layout = (LinearLayout)itemView.findViewById(R.id.ll_courst_list_coach_page);
            lineView10.setVisibility(View.GONE);
            lineView1.setVisibility(View.VISIBLE);
        }
    }
}
