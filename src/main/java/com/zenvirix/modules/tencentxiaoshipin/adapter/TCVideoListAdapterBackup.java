/*
 * ListView-style counterpart of TCVideoListAdapter: it binds the same video card fields through
 * HHSoftBaseAdapter's getView, inflates a different layout, and recycles rows via a ViewHolder
 * kept in the view tag. Only the cover is sized here, as a square half of the screen width less 30
 * dip; the card width is left to the layout. Card taps reach the listener only when the adapter is
 * built with the three-argument constructor.
 */
package com.zenvirix.modules.tencentxiaoshipin.adapter;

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
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

public class TCVideoListAdapterBackup extends HHSoftBaseAdapter<VideoInfo> {

    private IAdapterViewClickListener listener; 

    /**
     * Leaves the listener null, so taps on cards are ignored.
     */
    public TCVideoListAdapterBackup(Context context,
                                    List<VideoInfo> list) {
        super(context, list);
    }

    public TCVideoListAdapterBackup(Context context,
                                    List<VideoInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up and the cover is sized only when a row is first inflated; recycled
        // rows keep both.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.video_item_list_backup, null);
            holder = new ViewHolder();
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_index_video_item);
            holder.coverImageView = (ImageView) convertView.findViewById(R.id.iv_index_video_cover);
            holder.viewerCountTextView = (TextView) convertView.findViewById(R.id.tv_index_video_play_count);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_index_video_name);
            holder.likeTextView = (TextView) convertView.findViewById(R.id.tv_index_video_praise_count);
            holder.commentCountTextView = (TextView) convertView.findViewById(R.id.tv_index_video_comment_count);
            //封面为正方形，高度与宽度相同
            int width = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 30);
            // With a 1080-pixel screen and 30 dip converting to 90 pixels, the cover is (1080 -
            // 90) / 2 = 495 pixels on each side.
            holder.coverImageView.getLayoutParams().width = width / 2;
            holder.coverImageView.getLayoutParams().height = holder.coverImageView.getLayoutParams().width;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoInfo info = getList().get(position);
        HHSoftImageUtils.loadCustomuRoundImage(getContext(), R.drawable.default_img_round_radius_5_5_0_0, info.getVideoCoverImg(), holder.coverImageView, new int[]{5, 5, 0, 0});

        // A null or empty count is shown as "0".
        String playCount = TextUtils.isEmpty(info.getBroadcastNum()) ? "0" : info.getBroadcastNum();
        // A count of "98765" has five characters, so it becomes 9.8765 passed to setDecimalCount
        // with one decimal place plus a W suffix, while "9999" is shown as is.
        if (playCount.length() > 4) {
            double d = TurnsUtils.getDouble(playCount, 0);
            playCount = TurnsUtils.setDecimalCount(d / 10000, 1) + "W";
        }
        holder.viewerCountTextView.setText(playCount);
        holder.titleTextView.setText(info.getVideoTitle());
        holder.likeTextView.setText(info.getPraiseNum());

        holder.commentCountTextView.setText(info.getCommentNum());
        // A new lambda on every bind carries this call's position, so a recycled row reports the
        // item it now shows.
        holder.parentLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.adapterClickListener(position, view);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView coverImageView;
        TextView viewerCountTextView;
        TextView titleTextView;
        TextView likeTextView;
        TextView commentCountTextView;
        LinearLayout parentLayout;
    }
}
