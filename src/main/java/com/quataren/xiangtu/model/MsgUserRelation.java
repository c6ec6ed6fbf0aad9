/*
 * Stores a user-relation record as plain string fields with getters and setters, and implements
 * Indexables so that an indexed list can identify, label and sort these records. Only four fields
 * feed that interface: userID gives the ID, remarksSpell gives both the index key and the sort
 * key, and remarks, or nickName when remarks is empty, gives the shown name.
 */
package com.quataren.xiangtu.model;

import android.text.TextUtils;

import com.quataren.xiangtu.view.indexlistview.Indexables;

public class MsgUserRelation implements Indexables {

	/**
	 * Returned by getID, so it is the identity an indexed list sees for this record.
	 */
	private String userID;
	private String relationID;//关联ID
	private String remarks;// 备注
	private String isFollow;
	private String isFollowed;
	private String isBlack;
	private String isNoDisturb;
	/**
	 * Used as both the index key and the sort key. Nothing here derives it from remarks or
	 * nickName, so callers must set it themselves.
	 */
	private String remarksSpell;
	private String applyVerifyMsg;
	private String nickName;// 昵称
	private String headImg;
	private String isSelected;
	private String lastTime;

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getRelationID() {
		return relationID;
	}

	public void setRelationID(String relationID) {
		this.relationID = relationID;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(String isFollowed) {
		this.isFollowed = isFollowed;
	}

	public String getIsBlack() {
		return isBlack;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarksSpell() {
		return remarksSpell;
	}

	public void setRemarksSpell(String remarksSpell) {
		this.remarksSpell = remarksSpell;
	}

	public String getApplyVerifyMsg() {
		return applyVerifyMsg;
	}

	public void setApplyVerifyMsg(String applyVerifyMsg) {
		this.applyVerifyMsg = applyVerifyMsg;
	}

	public String getIsNoDisturb() {
		return isNoDisturb;
	}

	public void setIsNoDisturb(String isNoDisturb) {
		this.isNoDisturb = isNoDisturb;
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

	@Override
	public String getID() {
		return this.userID;
	}

	@Override
	public String getIndex() {
		return this.remarksSpell;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so either value in remarks falls back to
	 * nickName. For example, remarks "" with nickName "nick" gives "nick", while remarks "boss"
	 * gives "boss" whatever nickName holds.
	 */
	@Override
	public String getIndexName() {
		if (TextUtils.isEmpty(remarks)) {
			return this.nickName;
		} else {
			return this.remarks;
		}
	}

	/**
	 * Orders by remarksSpell with String.compareTo, which is case-sensitive, so "a" sorts after
	 * "Z". remarksSpell must be non-null on this object before a sort calls this.
	 */
	@Override
	public int compareTo(Indexables other) {
		return this.remarksSpell.compareTo(other.getIndex());
	}
}
