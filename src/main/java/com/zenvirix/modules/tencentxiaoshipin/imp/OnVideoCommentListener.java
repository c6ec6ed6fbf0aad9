/*
 * Callbacks for replying to and praising first-level and second-level video comments, located by
 * list positions; the praise callbacks also pass a choose status and the tapped view.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

import android.view.View;

import com.quataren.xiangtu.model.VideoCommentInfo;

import java.util.List;

public interface OnVideoCommentListener {
    void onFirstCommentReply(int videoPosition, VideoCommentInfo firstVideoCommentInfo);

    void onSecondCommentReply(int videoPosition, int firstPosition, List<VideoCommentInfo> secondVideoCommentInfo);

    void onFirstCommentPraise(int chooseStatus, VideoCommentInfo firstVideoCommentInfo, View v);

    void onSecondCommentPraise(int videoPosition, int chooseStatus, VideoCommentInfo firstVideoCommentInfo, View v);
}
