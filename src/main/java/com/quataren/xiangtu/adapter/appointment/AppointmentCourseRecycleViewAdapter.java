/*
 * Shows appointment course cards in a RecyclerView: each card gets a rounded cover image, a
 * formatted sign-up count, name, synopsis, an online or offline badge and a price whose edges are
 * drawn smaller. The ViewHolder looks up the card's views once and sizes the cover from the screen
 * width. onBindViewHolder fills those views from list.get(position) and wires the card's root
 * layout to the click listener. The list and listener are the ones passed to the constructor, and
 * a null list counts as empty.
 */
package com.quataren.xiangtu.adapter.appointment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class AppointmentCourseRecycleViewAdapter extends RecyclerView.Adapter<AppointmentCourseRecycleViewAdapter.ViewHolder> {
    private Context context;
    private List<AppointmentCourseInfo> list;
    private IAdapterViewClickListener clickListener;

    public AppointmentCourseRecycleViewAdapter(Context context, List<AppointmentCourseInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout_* attributes on the item's XML root are dropped and
        // RecyclerView applies its default layout params.
        View view = View.inflate(context, R.layout.item_appointment_main_page_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        AppointmentCourseInfo courseInfo = list.get(position);
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_7_10,
                courseInfo.getCourseImg(), holder.coursePicImageView);
        holder.signUpNumTextView.setText(String.format(context.getString(R.string.already_sign_up),
                courseInfo.getAlreadySignUpNum()));
        holder.courseNameTextView.setText(courseInfo.getCourseName());
        holder.courseIntroductionTextView.setText(courseInfo.getCourseSynopsis());
        // Only the mode string "1" gets the online label and background; any other value falls to
        // the offline pair.
        if (courseInfo.getCourseMode().equals("1")) {
            holder.isOnlneTextView.setText(R.string.live_course_online);
            holder.isOnlneTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.video_shape_check_state_bg));
        }else{
            holder.isOnlneTextView.setText(R.string.live_course_offline);
            holder.isOnlneTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.video_shape_check_state_offline));

        }
        // The first character and the last two characters of the formatted price are set to 11sp
        // while the rest keeps the TextView's size; for a 7-character result the spans cover [0,1)
        // and [5,7). The text must be at least two characters long for the second range to be
        // valid.
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder(String.format(context.getString(R.string.per_course_price), courseInfo.getCoursePrice()));
        priceBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(context, 11)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        priceBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(context, 11)), priceBuilder.length() - 2, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.coursePriceTextView.setText(priceBuilder);
        // The lambda captures the position at bind time, and a null listener makes taps do
        // nothing.
        holder.layout.setOnClickListener(view -> {
            if (clickListener!=null){
                clickListener.adapterClickListener(position,view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coursePicImageView;
        private TextView courseNameTextView;
        private TextView courseIntroductionTextView;
        private TextView coursePriceTextView;
        private TextView isOnlneTextView;
        private TextView signUpNumTextView;
        private LinearLayout layout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            courseNameTextView = itemView.findViewById(R.id.tv_appointment_course_name);
            coursePicImageView = itemView.findViewById(R.id.iv_appointment_course_pic);
            // Width is a third of the real screen width less 50dp, and height is that width halved
            // then tripled in integer math: 1080px with 50dp = 150px gives (1080 - 150) / 3 = 310
            // wide and 310 / 2 * 3 = 465 high. FrameLayout params mean the image's parent in the
            // layout must be a FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((HHSoftScreenUtils.realScreenWidth(context) - HHSoftDensityUtils.dip2px(context, 50)) / 3,
                    (HHSoftScreenUtils.realScreenWidth(context) - HHSoftDensityUtils.dip2px(context, 50)) / 3 / 2 * 3);
            coursePicImageView.setLayoutParams(params);
            isOnlneTextView = itemView.findViewById(R.id.tv_appointment_course_is_online);
            signUpNumTextView = itemView.findViewById(R.id.tv_appointment_course_sign_up_num);
            courseIntroductionTextView = itemView.findViewById(R.id.tv_appointment_course_introduction);
            coursePriceTextView = itemView.findViewById(R.id.tv_appointment_course_price);
            layout = itemView.findViewById(R.id.ll_appointment_course_main_page);
        }
    }


}
