/*
 * Collects many kinds of course-related values in one string-based holder: online course category,
 * course listing and counters, the poster's name and avatar, pricing and membership or coach fees,
 * withdrawal password state, chapter and video details, a course ID and a record ID. Each getter
 * returns its field and each setter replaces it, with no checks or conversion. A field that is
 * never set stays null, so code reading one group must not assume the others are filled.
 */
package com.quataren.xiangtu.model;

/**
 * 课程实体类
 */
public class CourseInfo {

    /**
     * onlineCoursesClassID : 1
     * onlineCoursesClassName :
     * onlineCoursesClassImg :
     */

    private String onlineCoursesClassID;
    private String onlineCoursesClassName;
    private String onlineCoursesClassImg;
    /**
     * onlineCoursesID : 1
     * onlineCoursesImg : 课程图片
     * onlineCoursesName : 标题
     * giveNumber : 点赞数量
     * playNumber : 播放数量
     * coursePrice : 课程金额
     * addTime : 添加时间
     */

    private String onlineCoursesID;
    private String onlineCoursesImg;
    private String onlineCoursesName;
    /**
     * Like and play counts are strings, so totals or sorting need parsing first; comparing them as
     * text would put 9 after 10.
     */
    private String giveNumber;
    private String playNumber;
    /**
     * The course price is kept as text, with no currency or decimal rules enforced here.
     */
    private String coursePrice;
    private String addTime;

    /**
     * headImg : 用户头像
     * nickName : 用户昵称
     */

    private String nickName;
    private String headImg;
    /**
     * The comment count is not named in any field summary above but is stored like the other
     * strings.
     */
    private String commentCount;

    /**
     * 兑换金额
     */
    private String exchangeMoney;
    /**
     * 折扣比例 90
     */
    private String disCount;
    /**
     * 用户会员成为教练费用
     */
    private String memberAmount;
    /**
     * 付费成为教练
     */
    private String userFess;
    /**
     * 是否为官方用户 0 否 1 是
     */
    private String isOfficial;
    /**
     * 店铺ID
     */
    private String storeID;

    /**
     * 是否设置提现密码 0 没有 1 有
     */
    private String isWithdrawalPwd;
    /**
     * 提现密码
     */
    private String withdrawalPwd;
    /**
     * 是否是会员 0 不是 1 是
     */
    private String isMember;
    /**
     * chapterTitle : 课程章节题目
     * chapterImg : 课程章节图片
     */

    private String chapterTitle;
    private String chapterImg;
    /**
     * videoUrl : 视频地址
     * videoDuration : 视频时长 例(10:20)
     * orderWeight : 排序权重
     */

    private String videoUrl;
    /**
     * The duration is free text in the format shown in its comment; nothing here splits or
     * validates it, so callers needing a number must parse the parts around the colon.
     */
    private String videoDuration;
    /**
     * The sort weight is a string, so ordering by it numerically needs parsing; nothing in this
     * class sorts.
     */
    private String orderWeight;

    /**
     * Kept apart from onlineCoursesID; this class never copies one into the other.
     */
    private String courseID;
    // 打卡ID
    private String recordID;

    public String getOnlineCoursesClassID() {
        return onlineCoursesClassID;
    }

    public void setOnlineCoursesClassID(String onlineCoursesClassID) {
        this.onlineCoursesClassID = onlineCoursesClassID;
    }

    public String getOnlineCoursesClassName() {
        return onlineCoursesClassName;
    }

    public void setOnlineCoursesClassName(String onlineCoursesClassName) {
        this.onlineCoursesClassName = onlineCoursesClassName;
    }

    public String getOnlineCoursesClassImg() {
        return onlineCoursesClassImg;
    }

    public void setOnlineCoursesClassImg(String onlineCoursesClassImg) {
        this.onlineCoursesClassImg = onlineCoursesClassImg;
    }

    public String getOnlineCoursesID() {
        return onlineCoursesID;
    }

    public void setOnlineCoursesID(String onlineCoursesID) {
        this.onlineCoursesID = onlineCoursesID;
    }

    public String getOnlineCoursesName() {
        return onlineCoursesName;
    }

    public void setOnlineCoursesName(String onlineCoursesName) {
        this.onlineCoursesName = onlineCoursesName;
    }

    public String getOnlineCoursesImg() {
        return onlineCoursesImg;
    }

    public void setOnlineCoursesImg(String onlineCoursesImg) {
        this.onlineCoursesImg = onlineCoursesImg;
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

    /**
     * Name and avatar describe a user attached to the course data and are filled independently of
     * the course fields.
     */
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

    public String getExchangeMoney() {
        return exchangeMoney;
    }

    public void setExchangeMoney(String exchangeMoney) {
        this.exchangeMoney = exchangeMoney;
    }

    /**
     * Returns the discount ratio as stored, for example the text 90 from the field comment; this
     * class does not apply it to any price.
     */
    public String getDisCount() {
        return disCount;
    }

    public void setDisCount(String disCount) {
        this.disCount = disCount;
    }

    /**
     * The member amount, user fee and exchange money are three separate price strings with no
     * arithmetic between them here.
     */
    public String getMemberAmount() {
        return memberAmount;
    }

    public void setMemberAmount(String memberAmount) {
        this.memberAmount = memberAmount;
    }

    /**
     * Accessors use the field's own spelling, userFess, so renaming the field means changing these
     * too.
     */
    public String getUserFess() {
        return userFess;
    }

    public void setUserFess(String userFess) {
        this.userFess = userFess;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    /**
     * The flag says whether a withdrawal password exists, using the values in the field comment,
     * and is independent of the password field itself, which may be set or null regardless.
     */
    public String getIsWithdrawalPwd() {
        return isWithdrawalPwd;
    }

    public void setIsWithdrawalPwd(String isWithdrawalPwd) {
        this.isWithdrawalPwd = isWithdrawalPwd;
    }

    public String getWithdrawalPwd() {
        return withdrawalPwd;
    }

    public void setWithdrawalPwd(String withdrawalPwd) {
        this.withdrawalPwd = withdrawalPwd;
    }

    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * Shares its name with the record ID in the appointment session holder, but nothing here links
     * the two.
     */
    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getChapterImg() {
        return chapterImg;
    }

    public void setChapterImg(String chapterImg) {
        this.chapterImg = chapterImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
