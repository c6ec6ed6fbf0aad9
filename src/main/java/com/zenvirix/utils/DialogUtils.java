/*
 * Static helpers that build and show the app's dialogs. Confirm, tip and permission prompts go
 * through the HHSoftDialog builder, and button presses are handed to the caller's
 * SingleButtonCallback. The list and input dialogs are plain Dialogs sized against the screen
 * width, and they report back through HHSoftCallBack: the list passes the tapped position, and the
 * input dialogs pass the trimmed text once it is valid. Comment input is shown as a
 * CommentDialogFragment, with its hint passed in a Bundle.
 */
package com.zenvirix.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.view.CommentDialogFragment;
import com.zenvirix.adapter.FilterConditionAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.model.ClazzInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框工具类
 */
public class DialogUtils {

    /**
     * 取消/确定
     *
     * @param content
     */
    public static void showOptionDialogCancelSure(Context context, String content, HHSoftDialog.SingleButtonCallback singleButtonCallback) {
        // Both buttons go to the one callback through onAny, so the callback must check which
        // button was pressed. Unlike showOptionDialog, this variant sets autoDismiss(false) and
        // turns off both back-key and outside-touch cancelling.
        new HHSoftDialog.Builder(context).content(content).negativeColorRes(R.color.text_gray).positiveColorRes(R.color.main_base_color).negativeText(R.string.cancel).positiveText(R.string.sure).onAny(singleButtonCallback)
                .canceledOnTouchOutside(false).autoDismiss(false).cancelable(false).build().show();
    }

    /**
     * 显示操作dialog
     *
     * @param content
     */
    public static void showOptionDialog(Context context, String content, HHSoftDialog.SingleButtonCallback singleButtonCallback) {
        // Apart from the button texts and colours, the builder's defaults are kept, and both
        // buttons reach the same callback.
        new HHSoftDialog.Builder(context).content(content).negativeColor(R.color.text_gray).positiveColor(R.color.text_black).negativeText(R.string.cancel).positiveText(R.string.sure).onAny(singleButtonCallback).show();
    }

    /**
     * 显示只有确定的提示dialog
     *
     * @param content
     */
    public static void showTipDialog(Context context, String content, HHSoftDialog.SingleButtonCallback singleButtonCallback) {
        // Only a positive button is configured, and onAny hands its press to the caller.
        new HHSoftDialog.Builder(context).title(R.string.tip).content(content).positiveColorRes(R.color.main_base_color).positiveText(R.string.sure).onAny(singleButtonCallback).show();
    }

    /**
     * 显示没有权限的dialog
     *
     * @param context
     * @param content
     * @param singleButtonCallback
     */
    public static void showPermissionsDeniedDialog(Context context, String content, HHSoftDialog.SingleButtonCallback singleButtonCallback) {
        // The positive action is built in place, and only the negative button reaches the caller's
        // callback; cancelable(false) keeps the back key from closing the prompt.
        new HHSoftDialog.Builder(context).content(content).contentColorRes(R.color.text_white).negativeColorRes(R.color.text_gray_hint).negativeText(R.string.cancel).positiveColorRes(R.color.main_base_color).positiveText(R.string.sure)
                .cancelable(false).onPositive((dialog, which) -> {
            // The prompt is dismissed before leaving for settings, so it is not still showing when
            // the user comes back.
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The "package:" URI with this app's own package name makes the settings action open
            // the details page of this app.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets a non-Activity context start the screen, and NO_HISTORY with
            // EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and the recents
            // list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }


        ).onNegative(singleButtonCallback).show();
    }

    /**
     * 显示操作dialog
     *
     * @param strId 字符串数组资源ID
     */
    public static void showOperDialog(final Context context, int strId, final HHSoftCallBack back) {
        // The resource must be a string array; its entries are shown in array order, and that
        // order is what the callback's index refers to.
        final List<String> args = Arrays.asList(context.getResources().getStringArray(strId));
        showOperDialog(context, args, back);
    }

    /**
     * 显示操作dialog
     *
     * @param strIds list集合
     */
    public static void showOperDialog(final Context context, List<String> strIds, final HHSoftCallBack back) {
        // Each string is wrapped in a ClazzInfo with an empty id, because FilterConditionAdapter
        // takes ClazzInfo items. Item positions therefore match the strIds order.
        final Dialog dialog = new Dialog(context, R.style.huahan_dialog_operation);
        View view = View.inflate(context, R.layout.activity_base_listview, null);
        dialog.setContentView(view);
        ListView lv = view.findViewById(R.id.lv_list);
        List<ClazzInfo> infos = new ArrayList<>();
        for (int i = 0; i < strIds.size(); i++) {
            ClazzInfo info = new ClazzInfo();
            info.setClazzID("");
            info.setClazzName(strIds.get(i));
            infos.add(info);
        }
        FilterConditionAdapter adapter = new FilterConditionAdapter(context, infos, HHSoftDensityUtils.dip2px(context, 15));
        lv.setAdapter(adapter);
        // The dialog closes before callBack gets the zero-based position of the tapped row, so the
        // caller may open another dialog straight away.
        lv.setOnItemClickListener((parent, v, index, id) -> {
            dialog.dismiss();
            back.callBack(index);
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width less 90dp, leaving a margin at the sides. For example, if
        // dip2px gives 270 px on a 1080 px wide screen, the width is 810 px; the height follows
        // the list's content.
        params.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 90);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * 显示动态评论DialogFrament
     *
     * @param listener
     */
    public static void showMomentsCommentDialogFragment(FragmentManager fm, CommentDialogFragment.ICommentDialogListener listener) {
        // An empty hint is passed on, so the fragment gets the "hint" key with no text.
        showMomentsCommentDialogFragment(fm, "", listener);
    }

    /**
     * 显示动态评论DialogFrament
     *
     * @param listener
     */
    public static void showMomentsCommentDialogFragment(FragmentManager fm, String hintMsg, CommentDialogFragment.ICommentDialogListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", hintMsg);
        // The hint travels under the Bundle key "hint", and the fragment is added under the tag
        // "moments".
        CommentDialogFragment.newInstance().setArgument(bundle).setOnCommentDialogListener(listener).show(fm, "moments");
    }

    /**
     * 隐藏动态评论DialogFrament
     */
    public static void closeMomentsCommentDialogFragment() {
        CommentDialogFragment.newInstance().dismiss();
    }

    /**
     * 显示购物车中的修改数量的Dialog
     *
     * @param count
     * @param sureListener
     */
    @SuppressWarnings("unchecked")
    public static void showShopsCartDiaLog(final Context context, String count, final HHSoftCallBack sureListener) {
        // Builds the quantity-edit dialog, which is 30dp narrower than the screen and ignores
        // outside touches; a valid entry is passed to sureListener as a String.
        final Dialog dialog = new Dialog(context, R.style.hh_dialog);
        View view = View.inflate(context, R.layout.dialog_mall_shops_cart_count, null);
        final EditText countEditText = view.findViewById(R.id.et_shops_cart_count);
        TextView cancelView = view.findViewById(R.id.tv_shops_cart_count_cancel);
        TextView sureView = view.findViewById(R.id.tv_shops_cart_count_sure);
        dialog.setContentView(view);
        // 设置dialog宽度为屏幕宽度减去30dp
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(mParams);
        // 点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
        // The current count is prefilled, and the cursor is placed after it only when there is
        // text, because setSelection needs an index inside the text.
        countEditText.setText(count);
        if (!TextUtils.isEmpty(count)) {
            countEditText.setSelection(count.length());
        }
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null sureListener the confirm button does nothing, and the dialog stays
                // open until cancel is pressed.
                if (null != sureListener) {
                    String countStr = countEditText.getText().toString().trim();
                    // A trimmed value that is empty or exactly "0" gets a toast, and the dialog
                    // stays open. Any other text, such as "5", goes to the callback unparsed.
                    if (TextUtils.isEmpty(countStr) || "0".equals(countStr)) {
                        HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_input_shops_cart_count));
                        return;
                    }
                    // The callback runs before dismiss, with the dialog still showing.
                    sureListener.callBack(countStr);
                    dialog.dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // 显示dialog
        dialog.show();
    }

    /**
     * 显示添加留言的弹框
     *
     * @param sureListener
     */
    @SuppressWarnings("unchecked")
    public static void showAddMessageDiaLog(final Context context, final HHSoftCallBack sureListener) {
        // Same layout and sizing rules as the cart dialog, but for free-text messages and with no
        // prefilled value.
        final Dialog dialog = new Dialog(context, R.style.hh_dialog);
        View view = View.inflate(context, R.layout.dialog_mall_add_message, null);
        final EditText messageEditText = view.findViewById(R.id.et_dialog_add_message);
        TextView cancelView = view.findViewById(R.id.tv_dialog_add_message_cancel);
        TextView sureView = view.findViewById(R.id.tv_dialog_add_message_sure);
        dialog.setContentView(view);
        // 设置dialog宽度为屏幕宽度减去30dp
        WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
        mParams.width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 30);
        dialog.getWindow().setAttributes(mParams);
        // 点击外部不消失
        dialog.setCanceledOnTouchOutside(false);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != sureListener) {
                    String message = messageEditText.getText().toString().trim();
                    // Input that is blank after trim(), whitespace only included, is rejected with
                    // a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(message)) {
                        HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_please_input_message_content));
                        return;
                    }
                    sureListener.callBack(message);
                    dialog.dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // 显示dialog
        dialog.show();
    }
}
