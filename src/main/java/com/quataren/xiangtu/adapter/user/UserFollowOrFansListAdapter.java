/*
 * Lists followed users or fans with an avatar, a nickname and a follow-state button, and sends
 * taps on that button to a listener supplied by the caller. getView caches the row views in a
 * ViewHolder and loads the avatar as a circle image. It picks the button text from the user's
 * isFollowed flag and from the mark passed at construction.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 粉丝关注adapter
 */
public class UserFollowOrFansListAdapter extends HHSoftBaseAdapter<UserInfo> {
    /**
     * Holds the holder of the row bound most recently. Every getView call overwrites it, so its
     * value is only meaningful within that call.
     */
    private ViewHolder viewHolder;
    /**
     * Likewise holds the item bound by the latest getView call.
     */
    private UserInfo userInfo;
    private IAdapterViewClickListener iAdapterViewClickListener;
    /**
     * A text flag set once at construction. Only the value "1" is checked, and it selects which of
     * the two isFollowed tests decides the button label.
     */
    private String mark;


    public UserFollowOrFansListAdapter(Context context, List<UserInfo> list, IAdapterViewClickListener iAdapterViewClickListener,String mark) {
        super(context, list);
        this.iAdapterViewClickListener = iAdapterViewClickListener;
        this.mark=mark;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_item_follow_fans, null);
            viewHolder = new ViewHolder();
            viewHolder.headImageView = (ImageView) getViewByID(convertView, R.id.iv_user_follow_fans_head_img);
            viewHolder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_user_follow_fans_name);
            viewHolder.sureTextView = (TextView) getViewByID(convertView, R.id.tv_user_follow_fans_sure);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        userInfo = getList().get(position);
        Log.i("HHSoftNetworkUtils","position=="+position);
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, userInfo.getHeadImg(), viewHolder.headImageView);
        viewHolder.nameTextView.setText(userInfo.getNickName());
        // An isFollowed of "1" always shows the mutual-follow label, whatever mark is.
        if ("1".equals(userInfo.getIsFollowed())) {
            viewHolder.sureTextView.setText(getContext().getString(R.string.each_other_attention));
        } else {
            // With mark "1", an isFollowed of "0" shows the cancel label, and any other value
            // shows the follow label.
            if ("1".equals(mark)) {
                viewHolder.sureTextView.setText("0".equals(userInfo.getIsFollowed()) ?getContext().getString(R.string.cancel_attention) : getContext().getString(R.string.fans_attention));
            }else {
                viewHolder.sureTextView.setText("1".equals(userInfo.getIsFollowed()) ?getContext().getString(R.string.cancel_attention) : getContext().getString(R.string.fans_attention));
            }
        }
        // The lambda captures the final position parameter, so a recycled row reports the position
        // of its current item. The listener is called without a null check, so one must be passed
        // to the constructor.
        viewHolder.sureTextView.setOnClickListener(v ->{
            iAdapterViewClickListener.adapterClickListener(position, v);
        });
        return convertView;
    }


    /**
     * ViewHolder内部类
     */
    private class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView sureTextView;
    }
}
