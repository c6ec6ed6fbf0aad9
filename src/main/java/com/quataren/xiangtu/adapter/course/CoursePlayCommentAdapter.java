/*
 * Each row shows one comment with the commenter's avatar drawn as a circle, the nickname, the
 * comment time and the text, all as the model gives them. A row is inflated once and its four
 * views are cached in a holder kept in the row's tag. Reused rows are only rebound with the item
 * at their position.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.CourseCommentInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 描述:视频播放页面评论列表适配器
 *
 */
public class CoursePlayCommentAdapter extends HHSoftBaseAdapter<CourseCommentInfo> {
    public CoursePlayCommentAdapter(Context context, List<CourseCommentInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for a null convertView; a reused row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_course_play_comment_list, null);
            holder.chatHeadImageView = getViewByID(convertView,R.id.iv_course_play_comment_img);
            holder.nickTextView = getViewByID(convertView, R.id.iv_course_play_comment_nick);
            holder.commentTimeTextView = getViewByID(convertView, R.id.iv_course_play_comment_time);
            holder.commentContextTextView = getViewByID(convertView, R.id.iv_course_play_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseCommentInfo info = getList().get(position);
        // The avatar is requested on every bind, with no null check on the head image, unlike the
        // course list adapters.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getHeadImg(),
                holder.chatHeadImageView);
        holder.nickTextView.setText(info.getNickName());
        holder.commentTimeTextView.setText(info.getCommentTime());
        holder.commentContextTextView.setText(info.getCommentContent());
        return convertView;
    }

    private class ViewHolder {
        private ImageView chatHeadImageView;
        private TextView nickTextView, commentTimeTextView,commentContextTextView;
    }
}
