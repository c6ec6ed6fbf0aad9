/*
 * Records one like on an acquaintance-circle post: the liking user's ID and nickname, a remark,
 * and the like's own ID.
 */
package com.quataren.xiangtu.model.viewmodel;

/**
 * 熟人圈点赞信息
 *
 */
public class CirclePariseInfo {
    /**
     * Fields start with a capital letter while the accessors use the usual names, so each field's
     * name differs in case from its property name.
     */
    private String UserID;
    private String NickName;
    private String Remarks;
    private String PariseID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getPariseID() {
        return PariseID;
    }

    public void setPariseID(String pariseID) {
        PariseID = pariseID;
    }
}
