/*
 * Vertical marquee of notice titles built on a ViewFlipper that starts flipping as soon as the
 * view is constructed. bindPostData replaces the flipper's children with one row per notice. Each
 * row opens WebViewHelperActivity with a fixed title and the notice's URL. releaseResources stops
 * the flipper and drops both references, so it belongs at the end of the view's use.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.model.viewmodel.IndexPostInfo;

import java.util.List;

public class MarqueePostView extends LinearLayout {
    private ViewFlipper viewFlipper;
    private View marqueeView;

    public MarqueePostView(Context context) {
        this(context, null);
    }

    public MarqueePostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueePostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBasicView();
    }

    /**
     * 初始化
     */
    private void initBasicView() {
        // Inflated without a parent and then added by hand, so this view holds the marquee layout
        // as its single child.
        marqueeView = View.inflate(getContext(), R.layout.view_marquee_post, null);
        addView(marqueeView);
        viewFlipper = marqueeView.findViewById(R.id.viewFlipper);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top));
        // Flipping starts before any rows exist; rows added later by bindPostData are cycled
        // through without another start call.
        viewFlipper.startFlipping();
    }

    /**
     * 绑定数据
     *
     * @param list 集合
     */
    public void bindPostData(List<IndexPostInfo> list) {
        // A null or empty list returns early, so the previously shown notices stay on screen.
        if (list == null || list.size() == 0) {
            return;
        }

        //清空原集合
        viewFlipper.removeAllViews();
        // 为ViewFlipper动态添加公告条目
        for (IndexPostInfo info : list) {
            View view = View.inflate(getContext(), R.layout.item_user_post, null);
            TextView tvTitle = view.findViewById(R.id.tv_user_center_message_title);
            TextView tvTime = view.findViewById(R.id.tv_user_center_message_time);

            tvTitle.setText(info.getPublicContent());

            // The lambda captures this iteration's info, so each row opens its own URL rather than
            // the last one in the list.
            view.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getContext().getString(R.string.index_post_title));
                intent.putExtra("url", info.getPublicUrl());
                getContext().startActivity(intent);
            });

            viewFlipper.addView(view);
        }
    }

    public void releaseResources() {
        if (marqueeView != null) {
            if (viewFlipper != null) {
                // Stops the flip timer before the rows are removed, and both fields are then
                // nulled so the inflated views can be released.
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            marqueeView = null;
        }
    }
}
