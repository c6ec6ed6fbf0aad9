/*
 * Builds a dialog from a layout with a title, content and up to two text buttons. Builder collects
 * texts, colours, callbacks and flags, and the private constructor reads them once to fill and
 * size the views, hiding any part left empty. A button click optionally dismisses the dialog, then
 * calls the positive or negative callback, then onAny.
 */
package com.zenvirix.hhsoftsdkkit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

/**
 * 提示对话框：标题、内容、取消和确定按钮，由Builder创建
 */
public class HHSoftDialog extends Dialog {

    /**
     * 按钮点击回调
     */
    public interface SingleButtonCallback {
        void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which);
    }

    /**
     * Adds nothing to SingleButtonCallback, so an implementation can be passed anywhere a
     * SingleButtonCallback is expected.
     */
    public interface OnClickListener extends SingleButtonCallback {
    }

    public interface HHSoftDialogButtonCallBack extends SingleButtonCallback {
        void handleButton(HHSoftDialog dialog, HHSoftDialogActionEnum which);

        /**
         * Forwards to handleButton, so an implementation only writes handleButton and still works
         * as a SingleButtonCallback.
         */
        @Override
        default void onClick(HHSoftDialog dialog, HHSoftDialogActionEnum which) {
            handleButton(dialog, which);
        }
    }

    private HHSoftDialog(Builder builder) {
        super(builder.context, R.style.hhsoft_dialog);
        View view = View.inflate(builder.context, R.layout.hhsoft_dialog, null);
        TextView titleTextView = view.findViewById(R.id.hhsoft_dialog_title);
        TextView contentTextView = view.findViewById(R.id.hhsoft_dialog_content);
        TextView negativeTextView = view.findViewById(R.id.hhsoft_dialog_negative);
        TextView positiveTextView = view.findViewById(R.id.hhsoft_dialog_positive);
        View buttonLineView = view.findViewById(R.id.hhsoft_dialog_button_line);

        // TextUtils.isEmpty treats null and "" alike, so an unset title or content is hidden.
        titleTextView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        titleTextView.setText(builder.title);
        contentTextView.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
        contentTextView.setText(builder.content);
        if (builder.contentColor != null) {
            contentTextView.setTextColor(builder.contentColor);
        }
        initButton(builder, negativeTextView, builder.negativeText, builder.negativeColor, HHSoftDialogActionEnum.NEGATIVE);
        initButton(builder, positiveTextView, builder.positiveText, builder.positiveColor, HHSoftDialogActionEnum.POSITIVE);
        // The divider between the buttons is shown only when both button texts are set, because
        // with one button there is nothing to separate.
        buttonLineView.setVisibility(TextUtils.isEmpty(builder.negativeText) || TextUtils.isEmpty(builder.positiveText)
                ? View.GONE : View.VISIBLE);

        setContentView(view);
        setCancelable(builder.cancelable);
        // Outside touches close the dialog only when it is also cancelable, so cancelable(false)
        // blocks them whatever canceledOnTouchOutside says.
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width minus 60 dp. For example, on a 1080 px screen where 60 dp
        // is 180 px, params.width becomes 900.
        params.width = HHSoftScreenUtils.screenWidth(builder.context) - HHSoftDensityUtils.dip2px(builder.context, 60);
        // The attributes are changed on the returned object, and setAttributes applies them to the
        // window.
        getWindow().setAttributes(params);
    }

    private void initButton(Builder builder, TextView textView, CharSequence text, Integer color, HHSoftDialogActionEnum which) {
        // An empty text hides the button and attaches no click listener, so that button's callback
        // can never fire.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        if (color != null) {
            textView.setTextColor(color);
        }
        textView.setOnClickListener(v -> {
            // Dismissing before the callbacks means they run on an already closed dialog. With
            // autoDismiss false, the callback must dismiss the dialog itself.
            if (builder.autoDismiss) {
                dismiss();
            }
            // Only the callback for the clicked button runs, then onAny runs for either button.
            // Both receive this dialog and which.
            SingleButtonCallback callback = HHSoftDialogActionEnum.POSITIVE == which ? builder.onPositive : builder.onNegative;
            if (callback != null) {
                callback.onClick(this, which);
            }
            if (builder.onAny != null) {
                builder.onAny.onClick(this, which);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        /**
         * Null colours keep the colours from the layout; only set values are applied.
         */
        private Integer contentColor;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer positiveColor;
        private Integer negativeColor;
        private SingleButtonCallback onAny;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        /**
         * By default, the back key, an outside touch and a button click all close the dialog.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            // Resources are resolved when the setter is called, using the builder's context.
            this.title = context.getString(titleRes);
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getString(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getString(textRes);
            return this;
        }

        /**
         * @param color 颜色值
         */
        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        /**
         * @param color 颜色值
         */
        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /**
         * 任一按钮点击后回调
         */
        public Builder onAny(SingleButtonCallback callback) {
            this.onAny = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 点击按钮后是否自动关闭，默认关闭
         */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public HHSoftDialog build() {
            return new HHSoftDialog(this);
        }

        /**
         * Needs a context that can host a window, such as an Activity, because the dialog is shown
         * immediately.
         */
        public HHSoftDialog show() {
            HHSoftDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
