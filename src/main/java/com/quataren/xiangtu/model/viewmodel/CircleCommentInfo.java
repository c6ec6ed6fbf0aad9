/*
 * Holds one comment under a circle post: the comment text and ID, the commenter's user ID,
 * nickname and remarks, and the pid-prefixed user ID, name and remarks of a second user tied to
 * the comment. Every field is a read-only String with no setters, so the object keeps the values
 * it was created with.
 */
package com.quataren.xiangtu.model.viewmodel;

import java.io.Serializable;

/**
 * 圈子评论实体类
 */
public class CircleCommentInfo implements Serializable {
    private String comment;
    private String commentID;
    private String nickName;
    private String pidUserID;
    private String pidUserName;
    private String pidremarks;
    private String remarks;
    private String userID;

    public String getComment() {
        return comment;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPidUserID() {
        return pidUserID;
    }

    public String getPidUserName() {
        return pidUserName;
    }

    public String getPidremarks() {
        return pidremarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUserID() {
        return userID;
    }
}
