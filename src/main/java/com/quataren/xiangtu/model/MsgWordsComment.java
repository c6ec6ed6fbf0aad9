/*
 * Holds one comment as string fields with plain getters and setters and no logic. A pid-prefixed
 * set of fields (pid, pidUserID, pidUserName, pidremarks) mirrors the commenter's own ID, nickname
 * and remark fields.
 */
package com.quataren.xiangtu.model;

public class MsgWordsComment {

	/**
	 * userImg and headImg are separate fields that carry the same comment. No setter copies one
	 * into the other, so code reading one does not see a value set on the other.
	 */
	private String userImg;//用户图片
	private String pidUserName;//pid用户昵称
	private String returnValue;
	private String nickName;//昵称
	private String commentID;//评论ID
	private String userID;//用户ID
	private String wordsID;//动态ID
	/**
	 * pubTime is kept as a string, so any date parsing is up to the caller. Sorting by this string
	 * matches time order only if every value shares one fixed-width format.
	 */
	private String pubTime;
	private String pid;//pid动态
	private String comment;//评论
	/**
	 * remarks and pidremarks pair with nickName and pidUserName. Unlike
	 * MsgUserRelation.getIndexName, nothing here picks between a remark and a nickname; callers
	 * choose which to show.
	 */
	private String remarks;//备注
	private String pidremarks;//pid备注
	private String pidUserID;//评论PideID
	private String sex;//性别
	private String shareID;//分享ID
	private String loginName;//登录名
	/**
	 * userLevelID and sex are strings too, so any numeric or code comparison needs parsing by the
	 * caller.
	 */
	private String userLevelID;//用户等级
	private String headImg;//用户图片

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getPidUserName() {
		return pidUserName;
	}

	public void setPidUserName(String pidUserName) {
		this.pidUserName = pidUserName;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getWordsID() {
		return wordsID;
	}

	public void setWordsID(String wordsID) {
		this.wordsID = wordsID;
	}
	
	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPidremarks() {
		return pidremarks;
	}

	public void setPidremarks(String pidremarks) {
		this.pidremarks = pidremarks;
	}

	public String getPidUserID() {
		return pidUserID;
	}

	public void setPidUserID(String pidUserID) {
		this.pidUserID = pidUserID;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getShareID() {
		return shareID;
	}

	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserLevelID() {
		return userLevelID;
	}

	public void setUserLevelID(String userLevelID) {
		this.userLevelID = userLevelID;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
