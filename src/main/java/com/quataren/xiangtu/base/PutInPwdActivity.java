/*
 * Base for pages that ask for a six-digit payment password in a bottom popup. putInPsw builds a
 * new popup on each call and opens the keyboard. It then calls onPswInPutComplete with the text
 * each time the text reaches six characters, and the subclass decides when to dismiss the window
 * it is given. However the popup is dismissed, the dismiss listener hides the keyboard.
 */
package com.quataren.xiangtu.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;

/**
 * 需要输入6位资金密码的页面：putInPsw弹出密码输入框，输满6位后调用onPswInPutComplete，
 * 传入的是明文密码（由数据层加密），弹窗由子类按结果关闭
 */
public abstract class PutInPwdActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    private static final int PWD_LENGTH = 6;

    /**
     * 弹出密码输入框
     *
     * @param title 弹窗标题
     */
    protected void putInPsw(String title) {
        View view = View.inflate(getPageContext(), R.layout.window_put_in_pwd, null);
        TextView titleTextView = getViewByID(view, R.id.tv_put_in_pwd_title);
        TextView closeTextView = getViewByID(view, R.id.tv_put_in_pwd_close);
        EditText pwdEditText = getViewByID(view, R.id.et_put_in_pwd);
        titleTextView.setText(title);
        // The popup is focusable so the EditText inside it can take keyboard input.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // The popup's window resizes when the keyboard opens, so the input row stays above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        closeTextView.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setOnDismissListener(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pwdEditText.getWindowToken(), 0);
        });
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires whenever the length becomes exactly six. For example, typing six digits,
                // deleting one and typing it again calls onPswInPutComplete twice, so a subclass
                // that keeps the window open gets repeat calls.
                if (s.length() == PWD_LENGTH) {
                    onPswInPutComplete(s.toString(), popupWindow);
                }
            }
        });
        // The keyboard is requested only after the popup is shown, because the EditText has to be
        // in a visible window to take focus.
        popupWindow.showAtLocation(contentView(), Gravity.BOTTOM, 0, 0);
        pwdEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pwdEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 密码输入完成
     *
     * @param psw    输入的6位密码（明文）
     * @param window 密码弹窗
     */
    protected abstract void onPswInPutComplete(String psw, PopupWindow window);

    /**
     * Does nothing here; a click does something only where a subclass overrides this method.
     */
    @Override
    public void onClick(View v) {
    }
}
