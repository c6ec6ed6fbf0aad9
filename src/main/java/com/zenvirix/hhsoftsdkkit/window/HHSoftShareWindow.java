/*
 * Builds a full-screen popup from a layout and fills its row container with one equal-width
 * TextView per share item, icon above text. Child index i of that row always matches shareList
 * index i, and shareWithListener relies on this to map taps back to share types. For that reason
 * it must be called after construction, and the list must not change afterwards. Tapping the
 * dimmed backdrop or the cancel button dismisses the popup; tapping an item only calls the
 * listener.
 */
package com.zenvirix.hhsoftsdkkit.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareItemInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 底部弹出的分享窗口：一排分享方式，点击回调其分享类型，由调用方关闭窗口
 */
public class HHSoftShareWindow extends PopupWindow {

    public interface OnShareListener {
        void onShare(int shareType);
    }

    private final List<HHSoftShareItemInfo> shareList;
    private final LinearLayout itemLayout;

    public HHSoftShareWindow(Context context, List<HHSoftShareItemInfo> shareList) {
        super(context);
        this.shareList = shareList;
        View view = View.inflate(context, R.layout.hhsoft_window_share, null);
        itemLayout = view.findViewById(R.id.hhsoft_share_layout);
        // The 45dp icon size and 8dp padding are converted to pixels once and reused for every
        // item.
        int iconSize = HHSoftDensityUtils.dip2px(context, 45);
        int padding = HHSoftDensityUtils.dip2px(context, 8);
        for (HHSoftShareItemInfo info : shareList) {
            TextView itemTextView = new TextView(context);
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setTextSize(12);
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.hhsoft_text_black));
            itemTextView.setText(info.getNameResID());
            itemTextView.setCompoundDrawablePadding(padding);
            Drawable icon = ContextCompat.getDrawable(context, info.getIconResID());
            // If the drawable is missing, the item shows its text only.
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize);
                itemTextView.setCompoundDrawables(null, icon, null, null);
            }
            itemTextView.setPadding(0, padding, 0, padding);
            // A width of 0 with weight 1 splits the row evenly: with four items, each gets a
            // quarter of the width.
            itemLayout.addView(itemTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.findViewById(R.id.hhsoft_share_cancel).setOnClickListener(v -> dismiss());
        // 点击分享区域以外的阴影关闭
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Because width and height are MATCH_PARENT, this semi-transparent black covers the whole
        // screen behind the share panel.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.hhsoft_window_anim);
    }

    /**
     * 设置点击分享方式的回调
     */
    public void shareWithListener(OnShareListener listener) {
        // Children are matched to items by index. shareType is copied into a final local so each
        // lambda keeps its own value. Calling this again replaces the earlier listeners.
        for (int i = 0; i < shareList.size(); i++) {
            final int shareType = shareList.get(i).getShareType();
            itemLayout.getChildAt(i).setOnClickListener(v -> listener.onShare(shareType));
        }
    }
}
