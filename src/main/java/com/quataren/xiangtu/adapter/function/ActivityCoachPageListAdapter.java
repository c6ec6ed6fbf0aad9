/*
 * Binds a list of ActivityDetailsInfo records into RecyclerView rows built from the
 * item_activity_list layout, showing each activity's image, title, sign-up window and joined
 * count. The constructor stores the caller's list and listener. getItemCount and onBindViewHolder
 * read that list directly, so changes to it appear only after the usual RecyclerView notify calls.
 * ViewHolder looks up the row's child views once and hides the operation bar. Each bind fills the
 * texts and wires a whole-row click that passes the bound position and the clicked view to the
 * listener, and every row gets the same state label.
 */
package com.quataren.xiangtu.adapter.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class ActivityCoachPageListAdapter extends RecyclerView.Adapter<ActivityCoachPageListAdapter.ViewHolder> {

    private Context context;
    private List<ActivityDetailsInfo> list;
    /**
     * May be null; the row click checks it before calling, so with a null listener the rows do
     * nothing when tapped.
     */
    private IAdapterViewClickListener clickListener;


    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public ActivityCoachPageListAdapter(Context context, List<ActivityDetailsInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root attributes are not resolved against the
        // RecyclerView; viewType is ignored because all rows share one layout.
        View view = View.inflate(context, R.layout.item_activity_list, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Copy of position for the click lambda below, so the listener reports the position from
        // this bind.
        int poi = position;
        ActivityDetailsInfo info = list.get(position);
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_5_4, info.getActivityImg(), holder.activityPicImageView);
        // getIsBackstage must be non-null or equals throws. A value of "1" shows the badge and
        // prefixes the name with the offiacl_limit string; any other value hides the badge and
        // shows the bare name. Both branches set both views, so a recycled holder carries nothing
        // over from its previous item.
        if (info.getIsBackstage().equals("1")) {
            holder.officalTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(context.getString(R.string.offiacl_limit) + info.getActivityName());
        } else {
            holder.officalTextView.setVisibility(View.GONE);
            holder.titleTextView.setText(info.getActivityName());
        }
        holder.signUptime.setText(String.format(context.getString(R.string.sign_up_time_area),
                info.getSignUpStartTime(), info.getSignUpEndTime()));
        holder.signUpNumber.setText(String.format(context.getString(R.string.hot_list_sign_up_man_number),
                info.getJoinedCount()));
        // The state text and the hidden delete and edit buttons are the same for every item,
        // whatever its fields hold.
        holder.stateTextView.setText(R.string.continued);
        holder.deletetimeTextView.setVisibility(View.GONE);
        holder.editNumberTextView.setVisibility(View.GONE);
        // Replaced on every bind, so a recycled holder drops its old listener and position.
        holder.layout.setOnClickListener(v -> {
            if (clickListener != null)
                clickListener.adapterClickListener(poi, v);
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 活动图片
         */
        private ImageView activityPicImageView;
        /**
         * 官方
         */
        private TextView officalTextView;
        /**
         * 标题
         */
        private TextView titleTextView;
        /**
         * 报名时间
         */
        private TextView signUptime;
        /**
         * 报名人数
         */
        private TextView signUpNumber;
        /**
         * 审核状态
         */
        private TextView stateTextView;
        /**
         * 操作按钮
         */
        private LinearLayout opearLinearLayout;
        /**
         * 报名详情
         */
        private TextView signUpDetailTextView;
        /**
         * 删除
         */
        private TextView deletetimeTextView;
        /**
         * 修改名额
         */
        private TextView editNumberTextView;
        private View line1;
        private View line10;
        private LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
            activityPicImageView = view.findViewById(R.id.iv_list_activity_pic);
            officalTextView = view.findViewById(R.id.tv_list_activity_offical);
            titleTextView = view.findViewById(R.id.tv_list_activity_title);
            signUptime = view.findViewById(R.id.tv_list_sign_up_time);
            signUpNumber = view.findViewById(R.id.tv_list_sign_up_number);
            stateTextView = view.findViewById(R.id.tv_activity_class_state);
            opearLinearLayout = view.findViewById(R.id.ll_activity_list_opear);
            // Hidden once per holder; binding never shows it again.
            opearLinearLayout.setVisibility(View.GONE);
            signUpDetailTextView = view.findViewById(R.id.tv_activity_list_sign_up_details);
            deletetimeTextView = view.findViewById(R.id.tv_activity_list_delete);
            editNumberTextView = view.findViewById(R.id.tv_activity_list_edit);
            line1 = view.findViewById(R.id.v_activity_list_line_1);
            line10 = view.findViewById(R.id.v_activity_list_line_10);
            layout = view.findViewById(R.id.ll_activity_list);
        }
    }
}
