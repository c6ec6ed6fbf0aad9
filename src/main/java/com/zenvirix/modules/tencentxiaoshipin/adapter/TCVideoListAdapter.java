/*
 * RecyclerView adapter for a two-column grid of video cards. Each card shows a rounded cover, a
 * play count shortened above four characters, the title, praise count and comment count. Card and
 * cover sizes are computed from the screen width once per ViewHolder, and a tap on a card is
 * passed to the optional listener with the position of the bind that set it.
 */
package com.zenvirix.modules.tencentxiaoshipin.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

public class TCVideoListAdapter extends RecyclerView.Adapter<TCVideoListAdapter.ViewHolder> {

    private IAdapterViewClickListener clickListener;
    private Context context;
    /**
     * Read directly by onBindViewHolder and getItemCount; a null list is treated as empty.
     */
    private List<VideoInfo> list;

    public TCVideoListAdapter(Context context,
                              List<VideoInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.video_item_list,null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VideoInfo info = list.get(position);
        // The int array gives per-corner radii, rounding two corners by 5 and leaving two square;
        // the placeholder drawable is a matching rounded shape.
        HHSoftImageUtils.loadCustomuRoundImage(context, R.drawable.default_img_round_radius_5_5_0_0, info.getVideoCoverImg(), holder.coverImageView, new int[]{5, 5, 0, 0});
        // A null or empty count is shown as "0".
        String playCount = TextUtils.isEmpty(info.getBroadcastNum()) ? "0" : info.getBroadcastNum();
        // Counts longer than four characters are shown in units of ten thousand with a W suffix:
        // "123456" becomes 12.3456, passed to setDecimalCount with one decimal place.
        if (playCount.length() > 4) {
            double d = TurnsUtils.getDouble(playCount, 0);
            playCount = TurnsUtils.setDecimalCount(d / 10000, 1) + "W";
        }
        holder.viewerCountTextView.setText(playCount);
        holder.titleTextView.setText(info.getVideoTitle());
        holder.likeTextView.setText(info.getPraiseNum());
        holder.commentCountTextView.setText(info.getCommentNum());
        // The lambda captures the position passed to this bind, and a new one replaces the old on
        // each bind.
        holder.parentLayout.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.adapterClickListener(position, view);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImageView;
        private TextView viewerCountTextView;
        private TextView titleTextView;
        private TextView likeTextView;
        private TextView commentCountTextView;
        private LinearLayout parentLayout;

        public ViewHolder(View view) {
            super(view);
            parentLayout = (LinearLayout) view.findViewById(R.id.ll_index_video_item);
            //两列列表，每项宽度为去掉边距后屏幕宽度的一半
            parentLayout.getLayoutParams().width = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30)) / 2;
            coverImageView = (ImageView) view.findViewById(R.id.iv_index_video_cover);
            viewerCountTextView = (TextView) view.findViewById(R.id.tv_index_video_play_count);
            titleTextView = (TextView) view.findViewById(R.id.tv_index_video_name);
            likeTextView = (TextView) view.findViewById(R.id.tv_index_video_praise_count);
            commentCountTextView = (TextView) view.findViewById(R.id.tv_index_video_comment_count);
            //封面为正方形，高度与宽度相同
            int width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30);
            coverImageView.getLayoutParams().width = width / 2;
            coverImageView.getLayoutParams().height = coverImageView.getLayoutParams().width;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

}
