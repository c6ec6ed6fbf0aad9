/*
 * Lists videos in a RecyclerView, each item showing a rounded square cover, the title, and the
 * play, comment and praise counts. Each view holder sizes its cover from the screen width when it
 * is created, so that size is fixed for the holder's life. A tap anywhere on the item layout is
 * passed, with the item's position, to the IAdapterViewClickListener given at construction, if
 * present. A null list counts as empty.
 */
package com.quataren.xiangtu.adapter.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class IndexVideoListAdapter extends RecyclerView.Adapter<IndexVideoListAdapter.ViewHolder> {

    private Context context;
    private List<VideoInfo> list;
    private IAdapterViewClickListener clickListener;

    public IndexVideoListAdapter(Context context, List<VideoInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.index_item_video_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Copying the position into a final local lets the lambda report the position this holder
        // was bound at.
        final int realPosition = position;
        final VideoInfo videoInfo = list.get(position);
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_1_1, videoInfo.getVideoCoverImg(),
                holder.coverImageView);
        holder.nameTextView.setText(videoInfo.getVideoTitle());
        holder.playCountTextView.setText(videoInfo.getBroadcastNum());
        holder.commentCountTextView.setText(videoInfo.getCommentNum());
        holder.praiseCountTextView.setText(videoInfo.getPraiseNum());
        // The tap is taken by the whole item layout, not by a single child view.
        holder.layout.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.adapterClickListener(realPosition, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView coverImageView;
        private TextView playCountTextView, nameTextView, commentCountTextView, praiseCountTextView;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.ll_index_video_item);
            coverImageView = view.findViewById(R.id.iv_index_video_cover);
            // The cover side is the screen width minus 68 dp, halved. For example, a 1080 px
            // screen at density 3 leaves 1080 - 204 = 876 px, giving a 438 px side.
            int screenWidth = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 68);
            coverImageView.getLayoutParams().width = screenWidth / 2;
            // Height is set equal to width, so the cover is always square.
            coverImageView.getLayoutParams().height = screenWidth / 2;
            playCountTextView = view.findViewById(R.id.tv_index_video_play_count);
            nameTextView = view.findViewById(R.id.tv_index_video_name);
            commentCountTextView = view.findViewById(R.id.tv_index_video_comment_count);
            praiseCountTextView = view.findViewById(R.id.tv_index_video_praise_count);
        }
    }
}
