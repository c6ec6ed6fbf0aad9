/*
 * Builds each row of a two-level comment list: a top-level comment with avatar, name, time, praise
 * count and emoji-rendered text, plus a nested list of its replies backed by
 * TCVideoCommentSecondAdapter. Rows are recycled through a ViewHolder kept in the view tag. Every
 * clickable part of a row reports to one shared IAdapterViewClickListener with the row position
 * and the clicked view. The same listener is handed to each nested adapter, which reports with
 * both the parent and the reply position, so the receiver tells the two levels apart by the call's
 * arguments.
 */
package com.zenvirix.modules.tencentxiaoshipin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoCommentInfo;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;

import java.util.List;

public class TCVideoCommentListAdapter extends HHSoftBaseAdapter<VideoCommentInfo> {

    /**
     * Shared with the nested adapters created in getView; when it is null, clicks are ignored at
     * both levels.
     */
    private IAdapterViewClickListener listener;

    public TCVideoCommentListAdapter(Context context,
                                     List<VideoCommentInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the tag; later binds reuse them without
        // searching the layout again.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.video_item_comment_list, null);
            holder.headImageView = (ImageView) convertView.findViewById(R.id.iv_comment_head);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_comment_name);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.praiseNumTextView = (TextView) convertView.findViewById(R.id.tv_comment_praise_num);
            holder.secondListView = (HHAtMostListView) convertView.findViewById(R.id.lv_comment_second_list);
            holder.cotentTextView = (TextView) convertView.findViewById(R.id.comment_content);
            holder.commnetLinearLayout=(LinearLayout) convertView.findViewById(R.id.ll_comment_first);
            holder.moreTextView=(TextView) convertView.findViewById(R.id.tv_comment_more);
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

        // The icon goes in the top slot, above the count text, and is set on every bind so a
        // recycled row never keeps the previous comment's icon.
        holder.praiseNumTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,drawable,0,0);
        // The content goes through FaceManager's emoji handling, which fills the text view rather
        // than a plain setText.
        FaceManager.handlerEmojiText(holder.cotentTextView, info.getCommentContent(), false);
        // A fresh listener is made on every bind because it holds the position; keeping a recycled
        // row's old listener would report the row that view showed before.
        OnAdapterViewClickListener necListener=new OnAdapterViewClickListener(position);
        holder.headImageView.setOnClickListener(necListener);
        holder.moreTextView.setOnClickListener(necListener);
        holder.commnetLinearLayout.setOnClickListener(necListener);
        holder.praiseNumTextView.setOnClickListener(necListener);
        // A new nested adapter is built on every bind and given this row's position, so a reply
        // click can be traced back to its parent comment.
        TCVideoCommentSecondAdapter adapter = new TCVideoCommentSecondAdapter(getContext(), info.getLsPostComment(),position, listener);
        holder.secondListView.setAdapter(adapter);
        // State 0 shows the collapse text with the back icon, 1 shows the load-more text with its
        // icon, and 2 hides the control; any other value leaves whatever a recycled row last set.
        int state = info.getSecondCommentBottomShowState();
        if(state==0){
            holder.moreTextView.setVisibility(View.VISIBLE);
            holder.moreTextView.setText(R.string.comment_get_back);
            holder.moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comment_back, 0);
        }else if(1==state){
            holder.moreTextView.setVisibility(View.VISIBLE);
            holder.moreTextView.setText(R.string.comment_get_more1);
            holder.moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comment_message_put, 0);
        }else if(2==state){
            holder.moreTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView timeTextView;
        TextView praiseNumTextView;
        HHAtMostListView secondListView;
        TextView cotentTextView;
        LinearLayout commnetLinearLayout;
        TextView moreTextView;
    }

    /**
     * Each instance fixes one row position; the view passed on lets the receiver tell the avatar,
     * the more text, the comment body and the praise count apart.
     */
    private class OnAdapterViewClickListener implements View.OnClickListener {

        int position;

        private OnAdapterViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterClickListener(position, view);
            }
        }

    }
}
