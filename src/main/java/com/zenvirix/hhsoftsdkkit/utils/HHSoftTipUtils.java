/*
 * Shows short toasts and a single modal waiting dialog from any thread. Both live in one lazily
 * created singleton. Every change to toast and progressDialog goes through runOnMain, so these
 * fields are only touched on the main thread and need no locking. Showing a new dialog always
 * dismisses the previous one first.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quataren.xiangtu.R;

/**
 * 提示工具：Toast和等待对话框（同一时间只显示一个等待对话框）
 */
public class HHSoftTipUtils {
    private static HHSoftTipUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast toast;
    private Dialog progressDialog;

    private HHSoftTipUtils() {
    }

    public static synchronized HHSoftTipUtils getInstance() {
        if (instance == null) {
            instance = new HHSoftTipUtils();
        }
        return instance;
    }

    public void showToast(Context context, int resID) {
        if (context != null) {
            showToast(context, context.getString(resID));
        }
    }

    /**
     * 显示Toast，新的Toast替换正在显示的，可在子线程调用
     */
    public void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context keeps a queued toast from holding on to an Activity after
        // that Activity closes.
        final Context appContext = context.getApplicationContext();
        runOnMain(() -> {
            // Cancelling the previous toast lets quick successive messages replace each other
            // instead of queuing up.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public void showProgressDialog(Context context, int resID) {
        showProgressDialog(context, context.getString(resID), true);
    }

    public void showProgressDialog(Context context, int resID, boolean cancelable) {
        showProgressDialog(context, context.getString(resID), cancelable);
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    /**
     * 显示等待对话框，已有的先关闭
     *
     * @param cancelable 能否按返回键关闭
     */
    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        runOnMain(() -> {
            // The old dialog is closed even when the new context turns out to be unusable below,
            // so a call never leaves a stale dialog showing.
            dismissDialog();
            // A Dialog needs an Activity window, so a non-Activity or finishing Activity context
            // shows nothing.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            Dialog dialog = new Dialog(context, R.style.hhsoft_dialog);
            View view = View.inflate(context, R.layout.hhsoft_dialog_progress, null);
            TextView msgTextView = view.findViewById(R.id.hhsoft_progress_msg);
            msgTextView.setText(msg);
            msgTextView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            progressDialog = dialog;
            dialog.show();
        });
    }

    public void dismissProgressDialog() {
        runOnMain(this::dismissDialog);
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 所在的Activity已经销毁
            }
            // Cleared even when dismiss threw, so the next show always starts with no dialog.
            progressDialog = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so show and dismiss calls there keep their
        // order. Calls from other threads are posted to the main queue in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
