/*
 * Lists published appointment courses, each with an image, a mode label, a title, a synopsis, a
 * price and a sign-up count. Row views are reused through a holder stored as the view's tag.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 描述: 发布的预约课程
 */
public class LivePublishCourseListAdapter extends HHSoftBaseAdapter<AppointmentCourseInfo>  {

    public LivePublishCourseListAdapter(Context context, List<AppointmentCourseInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and its six children looked up only when there is no recycled
        // view. Otherwise the holder set as the tag is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.live_item_publish_course_list, null);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_live_course_img);
            holder.typeTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_online_state);
            holder.titleTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_title);
            holder.descTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_desc);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_price);
            holder.countTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppointmentCourseInfo courseInfo = getList().get(position);

        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, courseInfo.getCourseImg(), holder.imageView);

        // Course mode "1" shows the online label. Any other value, including null, shows the
        // offline label.
        if ("1".equals(courseInfo.getCourseMode())) {
            holder.typeTextView.setText(R.string.live_course_online);
        } else {
            holder.typeTextView.setText(R.string.live_course_offline);
        }
        holder.titleTextView.setText(courseInfo.getCourseName());
        holder.descTextView.setText(courseInfo.getCourseSynopsis());
        // The price is a plain concatenation: the currency unit string first, then the raw price
        // string, with no formatting.
        holder.priceTextView.setText(getContext().getString(R.string.rmb_unit) + courseInfo.getCoursePrice());
        // The sign-up count string goes straight into the format without being parsed.
        holder.countTextView.setText(String.format(getContext().getString(R.string.live_course_already_study_count), courseInfo.getAlreadySignUpNum()));

        return convertView;
    }

    /**
     * Caches the six child views of one course row.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView typeTextView;
        TextView titleTextView;
        TextView descTextView;
        TextView priceTextView;
        TextView countTextView;
    }
}
