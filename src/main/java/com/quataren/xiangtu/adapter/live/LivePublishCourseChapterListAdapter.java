/*
 * Lists the chapters picked while publishing a course; each row shows a date, a time range, a
 * price and a seat line. The price text and seat text are built on each bind from the strings in
 * AppointmentCourseMinutiaInfo. Row views are reused through a holder stored as the view's tag.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.AppointmentCourseMinutiaInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 描述: 发布课程的时候选择的章节列表
 */
public class LivePublishCourseChapterListAdapter extends HHSoftBaseAdapter<AppointmentCourseMinutiaInfo> {

    public LivePublishCourseChapterListAdapter(Context context, List<AppointmentCourseMinutiaInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.live_item_publish_course_chapter_list, null);
            holder.dateTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_chapter_date);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_chapter_time);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_chapter_price);
            holder.descTextView = (TextView) getViewByID(convertView, R.id.tv_live_course_chapter_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppointmentCourseMinutiaInfo minutiaInfo = getList().get(position);

        holder.dateTextView.setText(minutiaInfo.getLiveDate());
        // The format string receives the start time first and then the end time.
        holder.timeTextView.setText(String.format(getContext().getString(R.string.live_course_chapter_time_format),
                minutiaInfo.getStartTime(), minutiaInfo.getEndTime()));

        // The currency unit is appended first so that its length marks where the price begins.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.rmb_unit));
        int priceLen = builder.length();
        builder.append(minutiaInfo.getCoursePrice());
        // The 14 sp size covers only the unit characters, from 0 up to priceLen; the price keeps
        // the view's own text size. With a one-character unit and price "99", only index 0 is
        // resized.
        builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 14)), 0, priceLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(builder);

        // Empty or unparsable counts read as 0.
        int maxNum = TurnsUtils.getInt(minutiaInfo.getMaxNumber(), 0);
        int joinedNum = TurnsUtils.getInt(minutiaInfo.getJoinedNumber(), 0);
        // Remaining seats are clamped at zero: a max of 10 with 12 joined gives 0, not -2.
        int lastNum = Math.max(maxNum - joinedNum, 0);
        // The first value is the raw max string, not the parsed number. An unparsable max is
        // therefore shown as given, while the remaining count is computed from 0.
        holder.descTextView.setText(String.format(getContext().getString(R.string.live_course_chapter_person_desc), minutiaInfo.getMaxNumber(), lastNum + ""));

        return convertView;
    }

    private class ViewHolder {
        TextView dateTextView;
        TextView timeTextView;
        TextView priceTextView;
        TextView descTextView;
    }
}
