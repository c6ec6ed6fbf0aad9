/*
 * Builds a full-screen popup that shows a failure message over a translucent dark background,
 * using one inflated layout whose message, close icon and acknowledge text are found by id.
 * Tapping the icon or the text only dismisses the popup. When shown as a drop-down, the popup
 * first reduces its height so that it covers only the area below the anchor.
 */
package com.quataren.xiangtu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

/**
 * @描述 核销失败弹窗
 */
public class StoreWriteOffFailedPopupWindow extends PopupWindow {
    private Context context;
    private TextView msgTextView, knowTextView;
    private ImageView closeImageView;

    /**
     * The popup is fully set up here, so a caller only constructs it and calls a show method; msg
     * goes straight into the message view.
     */
    public StoreWriteOffFailedPopupWindow(Context context, String msg, final HHSoftCallBack callBack) {
        super();
        this.context = context;
        View view = View.inflate(context, R.layout.store_popup_write_off_failed, null);
        msgTextView = (TextView) view.findViewById(R.id.tv_store_write_off_failed_msg);
        knowTextView = (TextView) view.findViewById(R.id.tv_store_write_off_failed_know);
        closeImageView = (ImageView) view.findViewById(R.id.iv_store_write_off_failed_close);
        msgTextView.setText(msg);
        closeImageView.setOnClickListener(v -> dismiss());
        knowTextView.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as back, and outside-touchable lets
        // touches outside its window dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 适配 android 7.0
        if (Build.VERSION.SDK_INT >= 24) {
            Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
            Activity activity = (Activity) anchor.getContext();

            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // On API 24 and later the popup height becomes the space between the anchor's visible
            // bottom and the decor frame bottom; the cast above requires the anchor to live in an Activity.
            setHeight(frame.bottom - anchorRect.bottom);
        }
        super.showAsDropDown(anchor);
    }

}
