/*
 * Backs a RecyclerView of live rooms laid out as two columns of equal width. Each bind reads the
 * LiveInfo at its position and sizes the cover view from dimensions embedded in the cover file
 * name. It then loads the cover and head images and fills in the distance, title, name and viewer
 * count. Taps on the row layout go to the supplied listener together with the bound position.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.utils.CommonUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 描述: 直播列表适配器
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder>  {

    /**
     * The caller's list reference is stored directly and read on every bind and count. Changes the
     * caller makes to that list appear after a RecyclerView notify call.
     */
    private List<LiveInfo> list;
    private Context context;
    /**
     * May be null, in which case row taps do nothing.
     */
    private IAdapterViewClickListener clickListener;

    public LiveListAdapter(Context context, List<LiveInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.live_item_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveInfo liveInfo = list.get(position);
        // Column width is the screen width minus 14 dp of gaps, halved. On a 1080 px screen at
        // density 3, that is (1080 - 42) / 2 = 519 px.
        int w = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 14)) / 2;
        String coverImg = liveInfo.getLiveCoverImg();
        if (!TextUtils.isEmpty(coverImg)) {
            // 封面图文件名以 "_宽x高.扩展名" 结尾
            int sizeStart = coverImg.lastIndexOf("_") + 1;
            int sizeEnd = coverImg.lastIndexOf(".");
            String imgWidthAndHeightStr = sizeEnd >= sizeStart ? coverImg.substring(sizeStart, sizeEnd) : "";
            Log.i("live_debug", "imgWidthAndHeightStr==" + imgWidthAndHeightStr);
            // Only a split into exactly two parts is used: "750x1000" becomes 750 and 1000.
            String[] arrs = imgWidthAndHeightStr.split("x");
            if (2 == arrs.length) {
                int imgW = TurnsUtils.getInt(arrs[0], 0);
                int imgH = TurnsUtils.getInt(arrs[1], 0);
                // A zero from a failed parse on either side skips resizing, which also keeps the
                // next division from dividing by zero. In that case the cover keeps the layout
                // size it already had.
                if (0 != imgW && 0 != imgH) {
                    // The height keeps the image's aspect ratio at the column width, in integer
                    // math: 1000 * 519 / 750 = 692.
                    int h = imgH * w / imgW;
                    holder.coverImageView.getLayoutParams().width = w;
                    holder.coverImageView.getLayoutParams().height = h;
                }
            }
        }
        HHSoftImageUtils.loadCustomuRoundImage(context, R.drawable.default_img_round_radius_5_5_0_0,
                liveInfo.getLiveCoverImg(), holder.coverImageView, new int[]{5,5,0,0});

        Log.i("live_debug", "distance==" + liveInfo.getDistance());
        holder.distanceTextView.setText(CommonUtils.distanceConvert(liveInfo.getDistance()));

        holder.titleTextView.setText(liveInfo.getLiveBroadcastTitle());

        HHSoftImageUtils.loadCircleImage(context, R.drawable.default_head, liveInfo.getHeadImg(), holder.headImageView);
        holder.nameTextView.setText(liveInfo.getNickName());

        // A null or empty count reads "0". Strings longer than four characters are divided by
        // 10000, shown with one decimal and followed by the unit string.
        String countStr = TextUtils.isEmpty(liveInfo.getViewersNum()) ? "0" : liveInfo.getViewersNum();
        if (countStr.length() > 4) {
            double count = TurnsUtils.getDouble(countStr, 0) / 10000;
            countStr = TurnsUtils.setDecimalCount(count,1) + context.getString(R.string.unit_w);
        }
        holder.countTextView.setText(countStr);

        // The lambda captures the position passed to this bind and reports it along with the
        // clicked view.
        holder.layout.setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.adapterClickListener(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing.
        return list == null ? 0 : list.size();
    }

    /**
     * This is an inner class, not a static one, so it can read the adapter's context when sizing
     * the row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView coverImageView;
        private TextView distanceTextView;
        private TextView titleTextView;
        private ImageView headImageView;
        private TextView nameTextView;
        private TextView countTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_live_item);
            // The width uses the same formula as onBindViewHolder, so each row fills exactly one
            // of the two columns.
            layout.getLayoutParams().width = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 14)) / 2;
            coverImageView = itemView.findViewById(R.id.iv_live_cover);
            distanceTextView = itemView.findViewById(R.id.tv_live_distance);
            titleTextView = itemView.findViewById(R.id.tv_live_title);
            headImageView = itemView.findViewById(R.id.iv_live_head);
            nameTextView = itemView.findViewById(R.id.tv_live_name);
            countTextView = itemView.findViewById(R.id.tv_live_watch_count);
        }
    }
}
