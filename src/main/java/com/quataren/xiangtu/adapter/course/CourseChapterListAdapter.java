/*
 * Fills each row of a list with one course chapter, showing its title, video duration, play count
 * and upload time as the chapter model gives them. A row is inflated once, and its text views are
 * cached in a holder kept in the row's tag, so a reused row only has its text rewritten.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.OnlineCourseChaptersInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class CourseChapterListAdapter extends HHSoftBaseAdapter<OnlineCourseChaptersInfo> {

    public CourseChapterListAdapter(Context context, List<OnlineCourseChaptersInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // four text views are looked up once into a new holder. Otherwise the holder saved by
        // setTag is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_chapter, null);
            holder.chapterNameTextView = getViewByID(convertView, R.id.tv_course_chapter_name);
            holder.chapterTimeTextView = getViewByID(convertView, R.id.tv_course_chapter_time);
            holder.chapterPlayNumTextView = getViewByID(convertView, R.id.tv_course_chapter_play);
            holder.chapterAddTimeTextView = getViewByID(convertView, R.id.tv_course_chapter_upload);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnlineCourseChaptersInfo info = getList().get(position);
        holder.chapterNameTextView.setText(info.getChapterTitle());
        holder.chapterTimeTextView.setText(info.getVideoDuration());
        holder.chapterPlayNumTextView.setText(info.getPlayNumber());
        holder.chapterAddTimeTextView.setText(info.getAddTime());
        return convertView;
    }

    
    /**
     * Keeps the row's views so that reused rows skip the lookups.
     */
    class ViewHolder {
    	private TextView chapterNameTextView, chapterTimeTextView,chapterPlayNumTextView,chapterAddTimeTextView;
    }
}
