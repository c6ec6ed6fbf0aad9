/*
 * Gathers what a course detail page needs: the course itself, the coach who runs it, the viewer's
 * relation to it, and a sample of user comments with their pictures. Every scalar value is text,
 * the yes/no flags included. The three lists are stored as given, and nothing keeps them
 * consistent with the count fields. Getters and setters only store and return values and appear in
 * a different order from the fields.
 */
package com.quataren.xiangtu.model.viewmodel;

import com.quataren.xiangtu.model.OnlineCourseChaptersInfo;
import com.quataren.xiangtu.model.OnlineCourseCommentGalleryInfo;
import com.quataren.xiangtu.model.OnlineCourseCommentInfo;

import java.util.List;

/**
 *  课程详情信息
 */
public class CourseDetailInfo {
    /**
     * Per the comments, userID is the coach's user account ID and coachID is the coach's own ID;
     * these are two different identifiers and not interchangeable.
     */
    private String userID;//教练user id
    /**
     * The like, purchase and collect flags depend on the viewer; their code values are not defined
     * here, unlike isOfficial, whose comment gives them.
     */
    private String isAgree;//是否点赞
    private String isPurchase;//是否购买
    private String isCollect;//是否收藏
    /**
     * This flag uses 0 for "no", while isIncome in UserLogInfo uses 2, so one check cannot serve
     * both.
     */
    private String isOfficial;//是否是官方课程1 官方 0非
    /**
     * Set separately from onlineCourseChaptersList; nothing here keeps this count equal to the
     * list's size.
     */
    private String chaptersCount;//课程章节总数
    private List<OnlineCourseChaptersInfo> onlineCourseChaptersList;//课程章节列表
    /**
     * Holds only some comments, per its comment, so its size is not the comment total;
     * commentCount holds the count.
     */
    private List<OnlineCourseCommentInfo> commentList;//部分网友评论
    /**
     * Comment pictures are a flat list beside commentList, not nested inside each comment.
     */
    private List<OnlineCourseCommentGalleryInfo> onlineCourseGalleryList;//网友评论的图片列表
    private String shareUrl;//分享链接
    /**
     * Price as text; parse it before doing arithmetic, and do not compare prices as strings, since
     * "10" sorts before "9".
     */
    private String coursePrice;//课程价格
    private String addTime;//课程创建时间
    private String nickName;//教练名称
    private String headImg;//教练头像
    private String commentCount;//评论条数
    private String onlineCoursesName;//课程名称
    /**
     * Like and play counts are text, so raising one locally means parsing it, adding, and
     * formatting it back.
     */
    private String giveNumber;//点赞人数
    private String playNumber;//播放次数
    private String courseIntroduction;//课程简介
    private String onlineCoursesID;//课程编号
    private String coachIntroduction;//教练简介
    private String coachID;//教练编号
    private String onlineCoursesImg;



    public List<OnlineCourseChaptersInfo> getOnlineCourseChaptersList() {
        return onlineCourseChaptersList;
    }

    public void setOnlineCourseChaptersList(List<OnlineCourseChaptersInfo> onlineCourseChaptersList) {
        this.onlineCourseChaptersList = onlineCourseChaptersList;
    }

    public List<OnlineCourseCommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<OnlineCourseCommentInfo> commentList) {
        this.commentList = commentList;
    }

    public List<OnlineCourseCommentGalleryInfo> getOnlineCourseGalleryList() {
        return onlineCourseGalleryList;
    }

    public void setOnlineCourseGalleryList(List<OnlineCourseCommentGalleryInfo> onlineCourseGalleryList) {
        this.onlineCourseGalleryList = onlineCourseGalleryList;
    }

    public String getOnlineCoursesName() {
        return onlineCoursesName;
    }

    public void setOnlineCoursesName(String onlineCoursesName) {
        this.onlineCoursesName = onlineCoursesName;
    }

    public String getGiveNumber() {
        return giveNumber;
    }

    public void setGiveNumber(String giveNumber) {
        this.giveNumber = giveNumber;
    }

    public String getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(String playNumber) {
        this.playNumber = playNumber;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(String chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getCourseIntroduction() {
        return courseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        this.courseIntroduction = courseIntroduction;
    }

    public String getOnlineCoursesID() {
        return onlineCoursesID;
    }

    public void setOnlineCoursesID(String onlineCoursesID) {
        this.onlineCoursesID = onlineCoursesID;
    }

    public String getCoachIntroduction() {
        return coachIntroduction;
    }

    public void setCoachIntroduction(String coachIntroduction) {
        this.coachIntroduction = coachIntroduction;
    }

    public String getCoachID() {
        return coachID;
    }

    public void setCoachID(String coachID) {
        this.coachID = coachID;
    }

    /**
     * Returns the coach's user ID, per the field comment, not the ID of the user viewing the page.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIsPurchase() {
        return isPurchase;
    }

    public void setIsPurchase(String isPurchase) {
        this.isPurchase = isPurchase;
    }

    public String getOnlineCoursesImg() {
        return onlineCoursesImg;
    }

    public void setOnlineCoursesImg(String onlineCoursesImg) {
        this.onlineCoursesImg = onlineCoursesImg;
    }
}
