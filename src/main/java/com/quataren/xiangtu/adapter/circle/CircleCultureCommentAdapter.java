/*
 * Renders each comment as one TextView holding either "name:comment" or the name, the circle_reply
 * string, the responder and ":comment", and makes three parts of it clickable. Tapping the author
 * name or the responder name passes {"person", user ID} to the HHSoftCallBack, and tapping the
 * rest of the text passes {"addComment", comment ID}. getView builds the display names, gets the
 * plain text from getTextWithSpan, then lays Clickable spans over character ranges computed from
 * those same names, so the names used for the text and for the ranges must match. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.quataren.xiangtu.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.CircleCommentInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

import java.util.List;

public class CircleCultureCommentAdapter extends HHSoftBaseAdapter<CircleCommentInfo> {
    private HHSoftCallBack callBack;

    public CircleCultureCommentAdapter(Context context, List<CircleCommentInfo> list,
                                       HHSoftCallBack callBack) {
        super(context, list);
        this.callBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.circle_item_comment, null);
            holder.contentTextView = convertView.findViewById(R.id.tv_circle_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CircleCommentInfo commentInfo = getList().get(position);
        String name = "";
        String responderName = "";
        if (!TextUtils.isEmpty(commentInfo.getPidUserID()) && !"0".equals(commentInfo
                .getPidUserID
                        ())) {
            if (TextUtils.isEmpty(commentInfo.getRemarks())) {
                name = commentInfo.getNickName();
            } else {
                name = commentInfo.getRemarks();
                name += "(" + commentInfo.getNickName() + ")";
            }
            if (TextUtils.isEmpty(commentInfo.getPidremarks())) {
                responderName = commentInfo.getPidUserName();
            } else {
                responderName = commentInfo.getPidremarks();
                responderName += "(" + commentInfo.getPidUserName() + ")";
            }
            getTextWithSpan(name, responderName, commentInfo
                    .getComment());
        } else {
            if (TextUtils.isEmpty(commentInfo.getRemarks())) {
                name = commentInfo.getNickName();
            } else {
                name = commentInfo.getRemarks();
                name += "(" + commentInfo.getNickName() + ")";
            }
        }
        // A display name is the remark followed by the nickname in parentheses, or the nickname
        // alone when the remark is empty: remark "Coach" and nickname "sam" give "Coach(sam)".
        if (TextUtils.isEmpty(commentInfo.getRemarks())) {
            name = commentInfo.getNickName();
        } else {
            name = commentInfo.getRemarks();
            name += "(" + commentInfo.getNickName() + ")";
        }

        // The responder's name follows the same rule, built from the parent comment's remark and
        // user name.
        if (TextUtils.isEmpty(commentInfo.getPidremarks())) {
            responderName = commentInfo.getPidUserName();
        } else {
            responderName = commentInfo.getPidremarks();
            responderName += "(" + commentInfo.getPidUserName() + ")";
        }


        SpannableString textWithSpan = null;
        // An empty parent user ID gives the plain "name:comment" form; getTextWithSpan also falls
        // back to it when the responder name is empty.
        if (TextUtils.isEmpty(commentInfo.getPidUserID())) {
            textWithSpan = getTextWithSpan(name, null, commentInfo.getComment());
        } else {
            textWithSpan = getTextWithSpan(name, responderName, commentInfo.getComment());
        }

        // Clearing responderName here keeps the range arithmetic below in step with the text just
        // built, which has no responder segment in these cases.
        responderName = TextUtils.isEmpty(commentInfo.getPidUserID()) || responderName == null
                ? "" : responderName;
        // With name "Coach(sam)" (10 characters), a 2-character circle_reply and responder "jo",
        // responderStart is 12, the responder span covers [12,14) and the comment span runs from
        // 14 to the end, taking in the colon; with no responder, responderStart is 10 and the
        // comment span starts at the colon.
        final int responderStart = name.length() + (responderName.isEmpty() ? 0
                : getContext().getString(R.string.circle_reply).length());

        // One array is shared by the three listeners of this row; each click rewrites both slots
        // before the callback, so a receiver that keeps the array sees later clicks' values.
        final String[] strings = new String[2];
        textWithSpan.setSpan(new Clickable(new OnClickListener() {
            @Override
            public void onClick(View v) {
                strings[0] = "person";
                strings[1] = commentInfo.getUserID();
                callBack.callBack(strings);
            }
        }, true), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span starts after the name and the circle_reply string. For a comment with no reply
        // target, responderName is empty and this range is empty.
        textWithSpan.setSpan(new Clickable(new OnClickListener() {
            @Override
            public void onClick(View v) {
                strings[0] = "person";
                strings[1] = commentInfo.getPidUserID();
                callBack.callBack(strings);
            }
        }, true), responderStart, responderStart + responderName.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        textWithSpan.setSpan(new Clickable(new OnClickListener() {
            @Override
            public void onClick(View v) {
                strings[0] = "addComment";
                strings[1] = commentInfo.getCommentID();
                callBack.callBack(strings);
            }
        }, false), responderStart + responderName.length(), textWithSpan.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentTextView.setText(textWithSpan);
        // LinkMovementMethod lets taps on the TextView reach the ClickableSpan onClick methods.
        holder.contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    /**
     * Builds only the plain text; no spans are set here, and a null or empty responder selects the
     * form without the reply string.
     */
    private SpannableString getTextWithSpan(String nickName, String responder, String comment) {
        SpannableString returnString;
        if (TextUtils.isEmpty(responder)) {
            returnString = new SpannableString(nickName + ":" + comment);
        } else {
            returnString = new SpannableString(nickName + getContext().getString(R.string
                    .circle_reply) +
                    responder + ":"
                    + comment);
        }
        return returnString;
    }

    /**
     * Draws its range red without an underline and passes the stored responder ID alone to the
     * callback.
     */
    private class ResponderClick extends ClickableSpan {
        private String responderID;

        public ResponderClick(String responderID) {
            this.responderID = responderID;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.RED);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            callBack.callBack(responderID);
        }
    }

    /**
     * Names use the fixed colour when needColor is true and the comment body uses text_black;
     * underlines are off either way, and a tap is forwarded to the wrapped listener.
     */
    private class Clickable extends ClickableSpan {
        private OnClickListener clickListener;
        private boolean isNeedColor = true;

        public Clickable(OnClickListener clickListener, boolean needColor) {
            this.clickListener = clickListener;
            this.isNeedColor = needColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (isNeedColor) {
                ds.setColor(Color.parseColor("#5B6A91"));
            } else {
                ds.setColor(getContext().getResources().getColor(R.color.text_black));

            }
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view);
        }
    }

    private static class ViewHolder {
        TextView contentTextView;
    }
}
