// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.widget.TCInputTextMsgDialog
// (not served by Maven Central): a Dialog with an EditText and a send button; sending hands the
// text to the listener, clears the field and closes the dialog.
package com.tencent.qcloud.xiaozhibo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TCInputTextMsgDialog extends Dialog {
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private OnTextSendListener listener;
    private final EditText editText;

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setHint("和大家说点什么吧");
        editText.setSingleLine(true);
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> {
            String msg = editText.getText().toString().trim();
            if (listener != null) {
                // tanmuOpen is always false in this stub, which has no barrage switch, unlike the
                // demo's dialog, where the user can turn it on.
                listener.onTextSend(msg, false);
            }
            editText.setText("");
            dismiss();
        });
        layout.addView(sendButton);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    /**
     * The hint of the input field, e.g. whom a reply goes to.
     */
    public void setMsgContent(String hint) {
        editText.setHint(hint);
    }

    /**
     * Closes the dialog when its screen pauses; the typed text stays for the next show.
     */
    public void pauseDismiss() {
        dismiss();
    }
}
