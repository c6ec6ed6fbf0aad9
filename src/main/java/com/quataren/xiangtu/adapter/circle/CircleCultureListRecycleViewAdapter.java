/*
 * Binds CircleInfo posts into RecyclerView items that use the same circle_item_cultural layout as
 * the list adapter. onCreateViewHolder inflates the layout, and the ViewHolder constructor looks
 * up the child views once per holder. onBindViewHolder then fills the avatar, name, distance,
 * relative time, text, gallery, address, clock-in, store, praise and comment views. There are two
 * click paths. Child views report their position and themselves to the IAdapterViewClickListener
 * given at construction. The whole item calls an optional ItemClickListener, which must be set
 * before items are bound.
 */
package com.quataren.xiangtu.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.DynamicGalleryView;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 文化馆动态适配器
 */

public class CircleCultureListRecycleViewAdapter extends RecyclerView.Adapter<CircleCultureListRecycleViewAdapter.ViewHolder>{
    private Context context;
    /**
     * The adapter keeps this list rather than a copy, so a caller that changes it must notify the
     * adapter itself.
     */
    private List<CircleInfo> list;
    private IAdapterViewClickListener clickListener;
    /**
     * Optional; it is checked at bind time, so only items bound after setOnItemClickListener get a
     * whole-item click.
     */
    private ItemClickListener mItemClickListener;//点击监听

    public CircleCultureListRecycleViewAdapter(Context context, List<CircleInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root's layout parameters from the XML are
        // not applied against the RecyclerView.
        View itemView = View.inflate(context, R.layout.circle_item_cultural, null);
        // create a new view
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are reused, so every view below has its content and visibility reset on each
        // bind. That way nothing from another position remains.
        final CircleInfo item =list.get(position);

        // =============================headerView=============================
        // 头像
        HHSoftImageUtils.loadCircleImage(context, R.drawable.default_head,
                item.getHeadImg(), holder.headImageView);
        holder.nameTextView.setText(item.getNickName());
        holder.distanceTextView.setText(CommonUtils.distanceConvert(item.getDistance()));
        holder.timeTextView.setText(friendlyTime(item.getPubTime()));
        holder.contentTextView.setText(item.getContent());
        // =============================dynamicGallery=============================
        // 图片
        holder.galleryView.removeAllViews();
        // The images go into a new list so the video entry can be added without touching the list
        // inside the CircleInfo. The gallery was emptied first so old children are not kept
        // alongside the new ones.
        ArrayList<GalleryInfo> gallerys = new ArrayList<>();
        gallerys.addAll(item.getGalleryList());
        // 视频
        if (!TextUtils.isEmpty(item.getVideoCover()) && !TextUtils.isEmpty(item.getVideoUrl())) {
            // Logs the image count under tag dev_log before the video is added; the log after this
            // block shows the total including it.
            HHSoftLogUtils.i("dev_log","videoImage==="+item.getGalleryList().size());
            // The video becomes the first entry, with the cover as thumbnail and large image, the
            // URL as source and type "2". Two images and a video give three entries with the video
            // at index 0.
            GalleryInfo galleryInfo = new GalleryInfo();
            galleryInfo.setThumbImg(item.getVideoCover());
            galleryInfo.setBigImg(item.getVideoCover());
            galleryInfo.setSourceImg(item.getVideoUrl());
            galleryInfo.setImgType("2");
            gallerys.add(0, galleryInfo);
        }
        HHSoftLogUtils.i("dev_log","image==="+gallerys.size());
        if (gallerys.size() > 0) {
            // With neither images nor a video, the gallery is hidden instead of being shown empty.
            holder.galleryView.setVisibility(View.VISIBLE);
            holder.galleryView.setData(gallerys);
        } else {
            holder.galleryView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getAddress())) {
            holder.addressTextView.setVisibility(View.GONE);
        } else {
            holder.addressTextView.setVisibility(View.VISIBLE);
            holder.addressTextView.setText(item.getAddress());
        }
        if (TextUtils.isEmpty(item.getClockInName())) {
            holder.clockInLayout.setVisibility(View.GONE);
        } else {
            holder.clockInLayout.setVisibility(View.VISIBLE);
            holder.clockInNameTextView.setText(item.getClockInName());
            HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_1_1,
                    item.getClockInImg(), holder.clockInCoverImageView);
        }
        // =============================footer=============================
        if ("0".equals(item.getIsPraise())) {
            // Only the exact string "0" selects circle_list_like; every other value, null
            // included, selects circle_list_liked.
            holder.pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_list_like, 0, 0, 0);
        } else {
            holder.pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_list_liked, 0, 0, 0);
        }
        if (TextUtils.isEmpty(item.getStoreName())) {
            holder.storeTextView.setVisibility(View.GONE);
        } else {
            holder.storeTextView.setVisibility(View.VISIBLE);
            // The store name fills the placeholder in the circle_store string resource.
            holder.storeTextView.setText(String.format(context.getString(R.string.circle_store),
                    item.getStoreName()));
        }
        holder.pariseTextView.setText(item.getPraiseCount());
        holder.commentTextView.setText(item.getCommentCount());
        // 自己的动态显示更多操作按钮
        if (UserInfoUtils.getUserID(context).equals(item.getUserID())) {
            // The more button is visible only when the current user's ID equals the post's user
            // ID.
            holder.moreOperaImageView.setVisibility(View.VISIBLE);
        } else {
            holder.moreOperaImageView.setVisibility(View.GONE);
        }
        if (position == list.size() - 1) {
            // Only the last item shows the spacer; in a list of 3 it is position 2.
            holder.whiteView.setVisibility(View.VISIBLE);
        } else {
            holder.whiteView.setVisibility(View.GONE);
        }

        //如果设置了回调,则设置点击事件
        if (mItemClickListener != null){
            // The position is captured when the item is bound, so the callback reports the index
            // the item had at that time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        // 设置监听
        holder.headImageView.setOnClickListener(new onSingleClickListener(position));
        // Each bind attaches new listeners carrying the current position. The name, content and
        // comment views get none here.
        holder.pariseTextView.setOnClickListener(new onSingleClickListener(position));
        holder.shareTextView.setOnClickListener(new onSingleClickListener(position));
        holder.moreOperaImageView.setOnClickListener(new onSingleClickListener(position));
        holder.addressTextView.setOnClickListener(new onSingleClickListener(position));
        holder.storeTextView.setOnClickListener(new onSingleClickListener(position));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows nothing rather than failing.
        return list == null ? 0 : list.size();
    }

    //创建ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once in the constructor, so binding does no findViewById calls.
         */
        private ImageView headImageView;
        private TextView nameTextView;
        private TextView distanceTextView;
        private TextView timeTextView;
        private TextView contentTextView;
        private DynamicGalleryView galleryView;
        private TextView addressTextView;
        private LinearLayout clockInLayout;
        private ImageView clockInCoverImageView;
        private TextView clockInNameTextView;
        private TextView storeTextView;
        private TextView pariseTextView;
        private TextView commentTextView;
        private TextView shareTextView;
        private ImageView moreOperaImageView;
        private View whiteView;

        public ViewHolder(View view) {
            super(view);
            headImageView = view.findViewById(R.id.iv_circle_culture_head);
            nameTextView = view.findViewById(R.id.tv_circle_culture_name);
            distanceTextView = view.findViewById(R.id.tv_circle_culture_distance);
            timeTextView = view.findViewById(R.id.tv_circle_culture_time);
            contentTextView = view.findViewById(R.id.tv_circle_culture_content);
            galleryView = view.findViewById(R.id.dgv_circle_culture);
            addressTextView = view.findViewById(R.id.tv_circle_culture_address);
            clockInLayout = view.findViewById(R.id.ll_circle_culture_clock_in);
            clockInCoverImageView = view.findViewById(R.id.iv_circle_culture_clock_in_cover);
            clockInNameTextView = view.findViewById(R.id.tv_circle_culture_clock_in_name);
            storeTextView = view.findViewById(R.id.tv_circle_culture_store);
            pariseTextView = view.findViewById(R.id.tv_circle_culture_parise);
            commentTextView = view.findViewById(R.id.tv_circle_culture_comment);
            shareTextView = view.findViewById(R.id.tv_circle_culture_share);
            moreOperaImageView = view.findViewById(R.id.iv_circle_culture_more);
            whiteView = view.findViewById(R.id.view_white);
        }
    }

    //define interface
    public interface ItemClickListener {
        /**
         * Receives the position of the tapped item as captured at bind time.
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Stores one position and passes it along with the clicked view, so a single
     * IAdapterViewClickListener can tell the avatar, praise, share, more, address and store taps
     * apart.
     */
    private class onSingleClickListener implements View.OnClickListener {
        private int position;

        public onSingleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.adapterClickListener(position, v);
            }
        }
    }

    /** 获取到与此刻的差距时间文本 */
    private String friendlyTime(String pubTime) {
        // Builds relative text from a "yyyy/MM/dd HH:mm:ss" string. The steps in order are:
        // minutes ago in the first hour, then the today label with HH:mm, then the yesterday or
        // day-before label with HH:mm, and otherwise the full year-month-day-time text.
        String sourceString = HHSoftDateUtils.convertStringToString(pubTime, "yyyy/MM/dd HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss");
        String yearDateString = HHSoftDateUtils.convertStringToString(pubTime, "yyyy/MM/dd HH:mm:ss", "yyyy年MM月dd日 HH:mm");
        String dateString = HHSoftDateUtils.convertStringToString(pubTime, "yyyy/MM/dd HH:mm:ss",
                "HH:mm");
        String currentTimeString = HHSoftDateUtils.currentDateString("HH:mm");
        Date sourceDate = HHSoftDateUtils.convertStringToDate(pubTime, "yyyy/MM/dd HH:mm:ss");
        // Unparseable input returns "Unknown" before any time arithmetic is done.
        if (sourceDate == null) {
            return "Unknown";
        }
        final long currentTime = HHSoftDateUtils.currentTimestamp();
        final long sourceTime = sourceDate.getTime();
        String publishDateText = "";
        if (HHSoftDateUtils.currentDateString("yyyy-MM-dd")
                .equals(HHSoftDateUtils.convertDateToString(sourceDate, "yyyy-MM-dd"))) {
            long result = currentTime - sourceTime;
            // Truncating division puts anything under 60 minutes in hour 0. For 30 s, minute is 0
            // and Math.max shows "1分钟前"; for 25 min, it shows "25分钟前"; for 3 h, it shows the today
            // label and HH:mm. A time under an hour in the future gives a negative minute count,
            // which also shows 1.
            int hours = (int) (result / (60 * 60 * 1000));
            if (hours == 0) {
                int minute = (int) (result / (60 * 1000));
                publishDateText = Math.max(minute, 1) + "分钟前";
            } else {
                publishDateText = context.getString(R.string.today) + " " + dateString;
            }
        } else {
            // Day gap is whole-day division of epoch milliseconds shifted by the local zone offset,
            // so boundaries fall at local midnight: 1 means yesterday, 2 the day before, anything
            // else the full date.
            long currentDatetime = (currentTime + TimeZone.getDefault().getOffset(currentTime)) / (1000 * 60 * 60 * 24);
            long sourceDatetime = (sourceTime + TimeZone.getDefault().getOffset(sourceTime)) / (1000 * 60 * 60 * 24);
            // With a +8 h offset, 23:50 one evening and 00:30 the next morning land on adjacent
            // day numbers, so days is 1 after only 40 minutes. Three or more days, or a negative
            // gap, fall through to the full date.
            int days = (int) (currentDatetime - sourceDatetime);
            // A zero gap here is handled exactly as in the same-day branch.
            if (days == 0) {
                long result = currentTime - sourceTime;
                int hours = (int) (result / (60 * 60 * 1000));
                if (hours == 0) {
                    int minute = (int) (result / (60 * 1000));
                    publishDateText = Math.max(minute, 1) + "分钟前";
                } else {
                    publishDateText = context.getString(R.string.today) + " " + dateString;
                }
            } else if (days == 1) {
                publishDateText = context.getString(R.string.store_yesterday) + " " + dateString;
            } else if (days == 2) {
                publishDateText = context.getString(R.string.store_before_yesterday) + " " + dateString;
            } else {
                publishDateText = yearDateString;
            }
        }
        return publishDateText;
    }

}
