/*
 * Lists the sign-ups for an activity, each row showing the entrant's round head image, nickname
 * and sign-up time. Rows are inflated once from item_activity_sign_up_list, and their three views
 * are cached in a Viewholder stored as the view's tag. Recycled rows skip the view lookups and are
 * only rebound.
 */
package com.quataren.xiangtu.adapter.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ActivitySignUpInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 报名详情
 */
public class ActivitySignUpAdapter extends HHSoftBaseAdapter<ActivitySignUpInfo> {

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public ActivitySignUpAdapter(Context context,
                                 List<ActivitySignUpInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Viewholder viewholder;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = View.inflate(getContext(),
                    R.layout.item_activity_sign_up_list, null);
            viewholder.headImageView = (ImageView) getViewByID(convertView,
                    R.id.iv_activity_sign_up_details_head);
            viewholder.nickNameTextView = (TextView) getViewByID(convertView,
                    R.id.tv_activity_sign_up_details_name);
            viewholder.signUpTimeTextView = (TextView) getViewByID(convertView,
                    R.id.tv_activity_sign_up_details_time);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        ActivitySignUpInfo info = getList().get(position);
        // Circle-cropped load, with default_img_circle as the placeholder image.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, info.getHeadImg(), viewholder.headImageView);
        viewholder.nickNameTextView.setText(info.getNickName());
        // addTime is passed as-is as the single argument of the sign_up_time format string,
        // formatted in the default locale.
        viewholder.signUpTimeTextView.setText(String.format(getContext()
                .getString(R.string.sign_up_time), info.getAddTime()));
        return convertView;
    }

    /**
     * Filled once when a row is inflated and read back from the tag on each later bind.
     */
    public class Viewholder {
        /**
         * 头像
         */
        private ImageView headImageView;
        /**
         * 昵称
         */
        private TextView nickNameTextView;
        /**
         * 时间
         */
        private TextView signUpTimeTextView;
    }

}
