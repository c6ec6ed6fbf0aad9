/*
 * Renders the replies under one top-level comment, for the nested list that
 * TCVideoCommentListAdapter fills in each row. Each reply shows avatar, name, time, praise count
 * with a state icon, and its content. When the reply carries a parent nickname, the content is
 * built from a format string that combines that nickname with the text. Clicks on the avatar, the
 * whole reply and the praise count go to the shared listener with the parent row position fixed at
 * construction and the reply's own position.
 */
package com.zenvirix.modules.tencentxiaoshipin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoCommentInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

import java.util.List;

public class TCVideoCommentSecondAdapter extends HHSoftBaseAdapter<VideoCommentInfo> {

    private IAdapterViewClickListener listener;
    /**
     * Position of the owning top-level comment in the outer list; it is set once, and the outer
     * adapter builds a new nested adapter on every bind of that row.
     */
    private int parentPosi;
    private List<VideoCommentInfo> secondInfos;

    public TCVideoCommentSecondAdapter(Context context, List<VideoCommentInfo> list, int parentPosition, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.parentPosi = parentPosition;
        this.secondInfos = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new reply row is inflated and its views are cached in the
        // tag; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.video_item_comment_list_second, null);
            holder.secondCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_second);
            holder.headImageView = (ImageView) convertView.findViewById(R.id.iv_comment_head_second);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_comment_name_second);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_comment_time_second);
            holder.praiseNumTextView = (TextView) convertView.findViewById(R.id.tv_comment_praise_num_second);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.comment_content_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoCommentInfo info = getList().get(position);
        //左侧用户头像，用户名，回复时间，点赞按钮
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), holder.headImageView);
        holder.nameTextView.setText(info.getNickName());
        holder.timeTextView.setText(info.getCommentTime());
        holder.praiseNumTextView.setText(info.getPraiseNum());
        // Only the exact string "1" selects the praised icon; null or any other value shows the
        // unpraised one.
        int drawable = "1".equals(info.getIsPraise()) ? R.drawable.video_icon_comment_praised : R.drawable.video_icon_comment_praise;

        // The icon sits in the top slot above the count and is reset on every bind, so recycled
        // rows do not keep a stale icon.
        holder.praiseNumTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawable, 0, 0);
        // TextUtils.isEmpty treats null and "" alike, so a reply without a parent nickname shows
        // only its own content.
        if (TextUtils.isEmpty(info.getpNickName())) {
            FaceManager.handlerEmojiText(holder.contentTextView, info.getCommentContent(), false);
        } else {
            // The format string receives the parent nickname first and the reply content second.
            SpannableString spannableString1 = new SpannableString(String.format(getContext().getString(R.string.format_third_level_comment), info.getpNickName(), info.getCommentContent()));
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_gray));
            // The gray span starts at index 2 and ends, exclusive, at 3 plus the nickname length;
            // with a 4-character nickname it covers indices 2 through 6.
            spannableString1.setSpan(foregroundColorSpan1, 2, 3 + info.getpNickName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            FaceManager.handlerEmojiText(holder.contentTextView, spannableString1.toString(), false);
        }

        // A new listener per bind carries this call's reply position, so a recycled row reports
        // the reply it now shows.
        MyClickListener myClickListener = new MyClickListener(position);

        holder.headImageView.setOnClickListener(myClickListener);
        holder.secondCommentLayout.setOnClickListener(myClickListener);
        holder.praiseNumTextView.setOnClickListener(myClickListener);

        return convertView;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView praiseNumTextView;
        TextView contentTextView;
        LinearLayout secondCommentLayout;
    }


    /**
     * Carries the reply's position; together with parentPosi it identifies exactly which reply
     * under which comment was clicked.
     */
    private class MyClickListener implements View.OnClickListener {
        private int childPosi;

        public MyClickListener(int position) {
            this.childPosi = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks on a reply do nothing.
            if (null == listener) {
                return;
            }
            listener.adapterClickListener(parentPosi, childPosi, v);
        }
    }
}
