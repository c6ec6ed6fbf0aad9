/*
 * Builds a full-screen popup holding a vertical list of text rows from menuList, plus a cancel
 * view from the layout. A row click reports the row's index and leaves the window open. Cancel and
 * taps elsewhere on the content dismiss it.
 */
package com.zenvirix.hhsoftsdkkit.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 底部弹出的菜单：每项一行，最下方为取消；点击菜单项回调其位置，由调用方关闭窗口
 */
public class HHSoftBottomMenuWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public HHSoftBottomMenuWindow(Context context, List<String> menuList, OnItemClickListener listener) {
        super(context);
        View view = View.inflate(context, R.layout.hhsoft_window_bottom_menu, null);
        LinearLayout menuLayout = view.findViewById(R.id.hhsoft_menu_layout);
        int itemHeight = HHSoftDensityUtils.dip2px(context, 50);
        for (int i = 0; i < menuList.size(); i++) {
            // A 1 px divider goes before every row except the first, so n rows get n-1 dividers.
            if (i > 0) {
                View lineView = new View(context);
                lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.hhsoft_line));
                menuLayout.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView itemTextView = new TextView(context);
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setTextSize(16);
            itemTextView.setTextColor(ContextCompat.getColor(context, R.color.hhsoft_text_black));
            itemTextView.setText(menuList.get(i));
            final int position = i;
            // position is copied into a final local so each listener reports its own index in
            // menuList.
            itemTextView.setOnClickListener(v -> listener.onItemClick(position));
            menuLayout.addView(itemTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        view.findViewById(R.id.hhsoft_menu_cancel).setOnClickListener(v -> dismiss());
        // 点击菜单以外的阴影区域关闭
        view.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A semi-transparent black background dims the screen behind the menu, and because the
        // window fills the screen this is the shaded area.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // Being focusable lets the window take key events, so the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.hhsoft_window_anim);
    }
}
