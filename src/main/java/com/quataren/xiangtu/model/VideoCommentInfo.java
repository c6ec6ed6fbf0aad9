/*
 * Models one video comment and, through lsPostComment, the replies beneath it, so the type forms a
 * tree of itself. It holds the comment's own data, its author's data, and the target author's
 * nickname and avatar in the fields prefixed with p. Two int fields track paging of the
 * second-level reply list. Getters and setters only store and return values.
 */
package com.quataren.xiangtu.model;

import java.util.List;

/**
 * 视频评论
 */
public class VideoCommentInfo {
    private String commentID;
    private String videoID;
    private String commentContent;

    /**
     * The field name has three m's, and so do getpCommmentID and setpCommmentID, so renaming the
     * field means renaming both accessors as well.
     */
    private String pCommmentID;
    private String praiseNum;//点赞数量
    private String postID;
    private String userID;
    private String puserID;

    private String commentNum;//评论数量
    private String commentTime;//评论时间
    private String pNickName;
    private String pHeadImg;
    private String nickName;
    private String headImg;
    /**
     * Whether the viewer has liked this comment, as a text code whose values are not defined in
     * this class.
     */
    private String isPraise;



    /**
     * Replies of the same type, so a reply can itself hold replies; this stays null until set, so
     * callers must check for null before iterating.
     */
    private List<VideoCommentInfo> lsPostComment;


    /**
     * Being an int, this defaults to 0, which per its comment means "show load more", until a
     * setter changes it.
     */
    private int secondCommentBottomShowState;//二级评论弹窗底部显示状态 0显示加载更多 1显示没有更多数据

    private String pCommentNum;//置顶下二级评论数量



    /**
     * Page counter for second-level replies, starting at 0; nothing here advances it, so the
     * caller sets each next page itself.
     */
    private int secondPageIndex=0;

    public int getSecondCommentBottomShowState() {
        return secondCommentBottomShowState;
    }

    public void setSecondCommentBottomShowState(int secondCommentBottomShowState) {
        this.secondCommentBottomShowState = secondCommentBottomShowState;
    }

    /**
     * Accessor names keep a lowercase p after get or set (getpCommentNum), following the field
     * name rather than capitalising it.
     */
    public String getpCommentNum() {
        return pCommentNum;
    }

    public void setpCommentNum(String pCommentNum) {
        this.pCommentNum = pCommentNum;
    }

    public int getSecondPageIndex() {
        return secondPageIndex;
    }

    public void setSecondPageIndex(int secondPageIndex) {
        this.secondPageIndex = secondPageIndex;
    }

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getpCommmentID() {
        return pCommmentID;
    }

    public void setpCommmentID(String pCommmentID) {
        this.pCommmentID = pCommmentID;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPuserID() {
        return puserID;
    }

    public void setPuserID(String puserID) {
        this.puserID = puserID;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getpNickName() {
        return pNickName;
    }

    public void setpNickName(String pNickName) {
        this.pNickName = pNickName;
    }

    public String getpHeadImg() {
        return pHeadImg;
    }

    public void setpHeadImg(String pHeadImg) {
        this.pHeadImg = pHeadImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<VideoCommentInfo> getLsPostComment() {
        return lsPostComment;
    }

    public void setLsPostComment(List<VideoCommentInfo> lsPostComment) {
        this.lsPostComment = lsPostComment;
    }
}
