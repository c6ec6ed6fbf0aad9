/*
 * Builds rows for a store's videos: a square rounded cover, play count, title, comment count and
 * like count. Each row's padding depends on the mark string given to the constructor. Rows are
 * inflated once and reused through a holder kept in the view tag. The cover size is computed only
 * when a row is inflated, while padding is reset on every bind.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * <p>Title: StoreInfoVideoAdapter</p>
 * <p>Description: 门店的视频列表</p>
 */

public class StoreInfoVideoAdapter extends HHSoftBaseAdapter<VideoInfo> {
    // 标记，"1" 时条目不留内边距
    private String mark;

    public StoreInfoVideoAdapter(Context context, List<VideoInfo> list, String mark) {
        super(context, list);
        this.mark = mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item_video, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_store_video);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_store_video);
            // The cover side is half of the screen width less 36dp. For example, a 1080px screen
            // with 36dp equal to 108px leaves 972, giving a 486px square; integer division drops
            // an odd pixel. The size is written into the existing layout params once, so recycled
            // rows keep it.
            int screenWidth = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 36);
            holder.imageView.getLayoutParams().width = screenWidth / 2;
            holder.imageView.getLayoutParams().height = screenWidth / 2;

            holder.playVolumeTextView = (TextView) convertView.findViewById(R.id.tv_store_video_play_count);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_store_video_title);
            holder.commentNumTextView = (TextView) convertView.findViewById(R.id.tv_store_video_comment_count);
            holder.likesTextView = (TextView) convertView.findViewById(R.id.tv_store_video_likes_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getVideoCoverImg(), holder.imageView);
        holder.playVolumeTextView.setText(info.getBroadcastNum());
        holder.titleTextView.setText(info.getVideoTitle());
        holder.commentNumTextView.setText(info.getCommentNum());
        holder.likesTextView.setText(info.getPraiseNum());
        // "1".equals(mark) also handles a null mark. Any other value, null included, gets 10dp
        // padding on all four sides. Padding is set on every bind so a reused row never keeps a
        // stale value.
        if ("1".equals(mark)){
            holder.layout.setPadding(0, 0, 0, 0);
        } else {
            int padding = HHSoftDensityUtils.dip2px(getContext(), 10);
            holder.layout.setPadding(padding, padding, padding, padding);
        }
        return convertView;
    }

    /**
     * Holds the row container, cover image and four text views, resolved only at inflation.
     */
    private static class ViewHolder {
        LinearLayout layout;
        ImageView imageView;
        TextView playVolumeTextView;
        TextView titleTextView;
        TextView commentNumTextView;
        TextView likesTextView;
    }
}
