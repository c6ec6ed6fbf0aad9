/*
 * Lists the current user's published videos in a ListView, one recycled row per VideoInfo. Each
 * row shows the cover, an audit state label, an optional rejection reason, the title, play,
 * comment and praise counts, and a delete button. Play counts of five or more digits are shortened
 * to a "W" unit. Delete taps go to the IAdapterViewClickListener with the row position, leaving
 * removal and refresh to the caller.
 */
package com.quataren.xiangtu.adapter.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * <p>类型：VideoUserPublishListAdapter</p>
 */

public class VideoUserPublishListAdapter extends HHSoftBaseAdapter<VideoInfo> {
    /**
     * May be null; delete taps are then ignored.
     */
    private IAdapterViewClickListener clickListener;
    public VideoUserPublishListAdapter(Context context, List<VideoInfo> list, IAdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and all nine child views are looked up once; recycled rows reuse
        // the holder in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.video_item_user_publish_list, null);
            holder.imageView = getViewByID(convertView, R.id.iv_video_cover);
            holder.stateTextView = getViewByID(convertView, R.id.tv_video_check_state);
            holder.titleTextView = getViewByID(convertView, R.id.tv_video_title);
            holder.playCountTextView = getViewByID(convertView, R.id.tv_video_play_count);
            holder.commentCountTextView = getViewByID(convertView, R.id.tv_video_comment_count);
            holder.praiseCountTextView = getViewByID(convertView, R.id.tv_video_praise_count);
            holder.deleteTextView = getViewByID(convertView, R.id.tv_video_delete);
            holder.reasonLayout = getViewByID(convertView, R.id.ll_video_no_pass_reason);
            holder.reasonTextView = getViewByID(convertView, R.id.tv_video_no_pass_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getVideoCoverImg(), holder.imageView);
        // Audit state "1" shows passed, "2" shows not passed, and any other value, null included,
        // shows the in-review label.
        if ("1".equals(info.getAuditState())) {
            holder.stateTextView.setText(R.string.video_check_state_passed);
        } else if ("2".equals(info.getAuditState())) {
            holder.stateTextView.setText(R.string.video_check_state_no_pass);
        } else {
            holder.stateTextView.setText(R.string.video_check_state_ing);
        }
        // The reason block is shown only when a reason text exists, so passed or pending videos
        // normally have no empty gap.
        if(TextUtils.isEmpty(info.getNoPassReason())){
            holder.reasonLayout.setVisibility(View.GONE);
        }else{
            holder.reasonLayout.setVisibility(View.VISIBLE);
            holder.reasonTextView.setText(info.getNoPassReason());
        }
        holder.titleTextView.setText(info.getVideoTitle());
        // A missing or empty play count is shown as "0" rather than blank.
        String playCount = TextUtils.isEmpty(info.getBroadcastNum()) ? "0" : info.getBroadcastNum();
        // 五位数及以上以“万”为单位显示
        if(playCount.length() > 4){
            // The fallback 0 is used when the text cannot be parsed as a number.
            double playCountDouble = TurnsUtils.getDouble(playCount, 0);
            playCount = (TurnsUtils.setDecimalCount(playCountDouble/10000,2) + "W");
        }
        holder.playCountTextView.setText(String.format(getContext().getString(R.string.video_format_play_count), playCount));
        holder.commentCountTextView.setText(info.getCommentNum());
        holder.praiseCountTextView.setText(info.getPraiseNum());
        // The click handler captures the bound position; the listener receives that position and
        // the delete view.
        holder.deleteTextView.setOnClickListener(view -> {
            if(clickListener != null){
                clickListener.adapterClickListener(position,view);
            }
        });
        return convertView;
    }
    private class ViewHolder {
        // 视频封面
        ImageView imageView;
        // 审核状态
        TextView stateTextView;
        // 视频标题
        TextView titleTextView;
        // 播放数量
        TextView playCountTextView;
        // 评论数量
        TextView commentCountTextView;
        // 点赞数量
        TextView praiseCountTextView;
        // 删除
        TextView deleteTextView;
        /**审核失败原因*/
        LinearLayout reasonLayout;
        /**
         * Holds the rejection reason text shown inside reasonLayout.
         */
        TextView reasonTextView;
    }
}
