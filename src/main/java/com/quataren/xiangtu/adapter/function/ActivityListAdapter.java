/*
 * Adapts ActivityDetailsInfo records to list rows from item_activity_list, with two modes fixed at
 * construction. ismy decides whether the state text, operation bar and divider line10 are shown
 * (value "1") or divider line1 is shown instead. mark decides which state label and buttons each
 * row gets. getView inflates a row and caches its views in a ViewHolder tag. On every call it then
 * rebinds the image, title, sign-up window, joined count and state, and gives the three operation
 * buttons listeners that report the row position and the clicked view to the shared
 * IAdapterViewClickListener.
 */
package com.quataren.xiangtu.adapter.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 活动列表
 */
public class ActivityListAdapter extends HHSoftBaseAdapter<ActivityDetailsInfo> {

    /**
     * Mode flag compared with "1"; it must be non-null, since equals is called on it.
     */
    private String ismy;
    /**
     * Called without a null check whenever any of the three buttons is clicked.
     */
    private IAdapterViewClickListener listener;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public ActivityListAdapter(Context context,
                               List<ActivityDetailsInfo> list, String ismy,
                               IAdapterViewClickListener listener, String mark) {
        super(context, list);
        this.ismy = ismy;
        this.listener = listener;
        this.mark = mark;
    }

    /**
     * Status flag: "1" ongoing, "2" finished, "3" under review, following the branch comments in
     * getView. It must be non-null. Any other value leaves the state text and buttons as the
     * layout or an earlier binding left them.
     */
    private String mark;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_activity_list, null);
            holder.activityPicImageView = (ImageView) getViewByID(convertView,
                    R.id.iv_list_activity_pic);
            holder.officalTextView = (TextView) getViewByID(convertView,
                    R.id.tv_list_activity_offical);
            holder.titleTextView = (TextView) getViewByID(convertView,
                    R.id.tv_list_activity_title);
            holder.signUptime = (TextView) getViewByID(convertView,
                    R.id.tv_list_sign_up_time);
            holder.signUpNumber = (TextView) getViewByID(convertView,
                    R.id.tv_list_sign_up_number);
            holder.stateTextView = (TextView) getViewByID(convertView,
                    R.id.tv_activity_class_state);
            holder.opearLinearLayout = (LinearLayout) getViewByID(convertView,
                    R.id.ll_activity_list_opear);
            holder.signUpDetailTextView = (TextView) getViewByID(convertView,
                    R.id.tv_activity_list_sign_up_details);
            holder.deletetimeTextView = (TextView) getViewByID(convertView,
                    R.id.tv_activity_list_delete);
            holder.editNumberTextView = (TextView) getViewByID(convertView,
                    R.id.tv_activity_list_edit);
            holder.line1 = (View) getViewByID(convertView,
                    R.id.v_activity_list_line_1);
            holder.line10 = (View) getViewByID(convertView,
                    R.id.v_activity_list_line_10);

            // Applied only when a row is first inflated, so recycled rows keep these settings;
            // this holds because ismy never changes after construction.
            if (ismy.equals("1")) {// 我的活动
                holder.stateTextView.setVisibility(View.VISIBLE);
                holder.opearLinearLayout.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.GONE);
                holder.line10.setVisibility(View.VISIBLE);
            } else {
                holder.stateTextView.setVisibility(View.GONE);
                holder.opearLinearLayout.setVisibility(View.GONE);
                holder.line1.setVisibility(View.VISIBLE);
                holder.line10.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的条目也要绑定当前位置
        holder.signUpDetailTextView.setOnClickListener(new onSignleClickListener(position));
        // Each call installs new listener objects on all three buttons. The callback gets the same
        // position from each, so it must tell the buttons apart by the view passed in.
        holder.deletetimeTextView.setOnClickListener(new onSignleClickListener(position));
        holder.editNumberTextView.setOnClickListener(new onSignleClickListener(position));
        ActivityDetailsInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_5_4, info.getActivityImg(),
                holder.activityPicImageView);
        // getIsBackstage must be non-null; "1" shows the badge and prefixes the name with the
        // offiacl_limit string.
        if (info.getIsBackstage().equals("1")) {
            holder.officalTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(getContext().getString(
                    R.string.offiacl_limit)
                    + info.getActivityName());
        } else {
            holder.officalTextView.setVisibility(View.GONE);
            holder.titleTextView.setText(info.getActivityName());
        }
        holder.signUptime.setText(String.format(
                getContext().getString(R.string.sign_up_time_area),
                info.getSignUpStartTime(), info.getSignUpEndTime()));
        holder.signUpNumber.setText(String.format(
                getContext().getString(R.string.hot_list_sign_up_man_number),
                info.getJoinedCount()));
        // In mode "1", rows hide delete and edit. In mode "2", only edit is hidden, so delete
        // keeps whatever visibility the layout gives it.
        if (mark.equals("1")) {// 进行中
            holder.stateTextView.setText(R.string.continued);
            holder.deletetimeTextView.setVisibility(View.GONE);
            holder.editNumberTextView.setVisibility(View.GONE);
        } else if (mark.equals("2")) {// 已完结
            holder.stateTextView.setText(R.string.completed);
            holder.editNumberTextView.setVisibility(View.GONE);
        } else if (mark.equals("3")) {// 审核
            // Reset on every bind in review mode. Example: with ismy "1" and audit state "1", the
            // bar is visible and the label is examineing; with audit state "3", it is hidden below
            // and the label is no_pass.
            holder.opearLinearLayout.setVisibility(ismy.equals("1") ? View.VISIBLE : View.GONE);
            // getAuditState must be non-null here; values other than "1" and "3" leave the state
            // text unchanged.
            if (info.getAuditState().equals("1")) {// 审核中
                holder.stateTextView.setText(R.string.examineing);
            } else if (info.getAuditState().equals("3")) {
                holder.stateTextView.setText(R.string.no_pass);
                // The bar is hidden for rejected items; rows reusing this view restore it above.
                holder.opearLinearLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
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
         * 修改
         */
        private TextView editNumberTextView;
        private View line1;
        private View line10;
    }

    /**
     * Holds the row position captured when getView ran and passes it, with the clicked view, to
     * listener.
     */
    private class onSignleClickListener implements View.OnClickListener {
        private int position;

        private onSignleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.adapterClickListener(position, v);
        }

    }

}
