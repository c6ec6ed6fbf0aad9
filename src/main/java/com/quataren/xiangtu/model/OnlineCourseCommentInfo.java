/*
 * Holds one review of an online course: content, score, time and the reviewer's avatar and
 * nickname, all read-only. The score is text, so parse it before turning it into stars or
 * averaging it.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 在线课程评论实体类
 */
public class OnlineCourseCommentInfo implements Serializable {
    private String commentContent;
    private String commentScore;
    private String commentTime;
    private String headImg;
    private String nickName;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }
}
