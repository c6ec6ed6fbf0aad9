/*
 * A compound input row made of a text field and a send button that reports the raw text to one
 * listener on send. While typing, the send label turns grey when the field is empty and takes the
 * main colour otherwise. The view shows the keyboard when the field is touched and hides it on
 * send. Hosts such as a dialog use the exposed EditText to manage focus and the keyboard.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.SystemUtils;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private EditText contentEditText;
    private TextView sendTextView;


    private IMomentsCommentViewListener mListener;

    public CommentView(Context context) {
        super(context);
        initView();
        initListener();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListener();
    }

    private void initView() {
        // The layout is attached to this LinearLayout, so the ids below are found among its
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment, this, true);
        contentEditText = (EditText) findViewById(R.id.et_comment_bottem_content);
        sendTextView = (TextView) findViewById(R.id.tv_comment_bottem_send);
    }

    private void initListener() {

        sendTextView.setOnClickListener(this);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the text colour changes. The background is white in both branches.
                if (TextUtils.isEmpty(s)) {
                    sendTextView.setTextColor(getResources().getColor(R.color.text_gray_hint));
                    sendTextView.setBackgroundResource(R.color.white);
                } else {
                    sendTextView.setTextColor(getResources().getColor(R.color.main_base_color));
                    sendTextView.setBackgroundResource(R.color.white);
                }
            }
        });
        contentEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard opens on ACTION_DOWN. Returning false leaves the touch to the
                // EditText, which still places the cursor and takes focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SystemUtils.showSystemKeyBoard(getContext(), contentEditText);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The text is passed without trimming, so text made only of spaces counts as non-empty.
        if (R.id.tv_comment_bottem_send == v.getId()) {
            SystemUtils.hideSystemKeyBoard(getContext(), contentEditText);
            if (mListener != null) {
                mListener.onSendClickListener(contentEditText.getText().toString());
            }
        }
    }

    public void setContentHint(String hint) {
        // A null or empty hint falls back to the default reply hint.
        if (TextUtils.isEmpty(hint)) {
            contentEditText.setHint(R.string.circle_info_write_reply);
        } else {
            contentEditText.setHint(hint);
        }
    }
    public void clearContent() {
        // Setting empty text fires afterTextChanged, which turns the send label back to grey.
        contentEditText.setText("");
        contentEditText.setHint(R.string.circle_info_write_reply);
    }

    public EditText getContentEditView() {
        return contentEditText;
    }

    public void setMomentsCommentViewListener(IMomentsCommentViewListener mListener) {
        this.mListener = mListener;
    }

    public interface IMomentsCommentViewListener {
        void onSendClickListener(String content);
    }
}
