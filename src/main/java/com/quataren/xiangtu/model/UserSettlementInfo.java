/*
 * Holds a user's settlement application status for three parallel roles (business, coach and
 * store) as plain fields with getters and setters and no logic. Each role has two flags (isX and
 * isWriteX), an ID and a list of matching records. The audit state and rejection reason sit beside
 * them at class level.
 */
package com.quataren.xiangtu.model;

import com.quataren.xiangtu.model.viewmodel.StoreListInfo;

import java.util.List;

/**
 * 用户入驻申请信息
 */
public class UserSettlementInfo {
    /**
     * Role flags are String codes, not booleans, so checks must compare text; this class does not
     * define their values.
     */
    private String isBusiness;
    private String isCoach;
    private String isStore;
    private String isWriteBusiness;
    private String isWriteCoach;
    private String isWriteStore;
    /**
     * storeID, businessID and coachID pair with storeList, businessList and coachList by name
     * only; nothing here links an ID to an entry in its list.
     */
    private String storeID;
    private String businessID;
    private String coachID;


    /**
     * The business role's records use the MerchantInfo type, so code that handles businesses works
     * with MerchantInfo items.
     */
    private List<MerchantInfo> businessList;
    private List<CoachInfo> coachList;
    /**
     * Unlike the other two lists, this one holds the viewmodel type StoreListInfo rather than a
     * model type.
     */
    private List<StoreListInfo> storeList;

    private String auditState;//审核状态 1待审核 2通过（进入首页） 3未通过
    /**
     * Per auditState's comment only state 3 is a rejection, so this reason has meaning only in
     * that state.
     */
    private String noPassReason;//不通过原因


    public String getIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(String isBusiness) {
        this.isBusiness = isBusiness;
    }

    public String getIsCoach() {
        return isCoach;
    }

    public void setIsCoach(String isCoach) {
        this.isCoach = isCoach;
    }

    public String getIsStore() {
        return isStore;
    }

    public void setIsStore(String isStore) {
        this.isStore = isStore;
    }

    public String getIsWriteBusiness() {
        return isWriteBusiness;
    }

    public void setIsWriteBusiness(String isWriteBusiness) {
        this.isWriteBusiness = isWriteBusiness;
    }

    public String getIsWriteCoach() {
        return isWriteCoach;
    }

    public void setIsWriteCoach(String isWriteCoach) {
        this.isWriteCoach = isWriteCoach;
    }

    public String getIsWriteStore() {
        return isWriteStore;
    }

    public void setIsWriteStore(String isWriteStore) {
        this.isWriteStore = isWriteStore;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getCoachID() {
        return coachID;
    }

    public void setCoachID(String coachID) {
        this.coachID = coachID;
    }

    public List<MerchantInfo> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<MerchantInfo> businessList) {
        this.businessList = businessList;
    }

    public List<CoachInfo> getCoachList() {
        return coachList;
    }

    public void setCoachList(List<CoachInfo> coachList) {
        this.coachList = coachList;
    }

    public List<StoreListInfo> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreListInfo> storeList) {
        this.storeList = storeList;
    }

    public String getAuditState() {
        return auditState;
    }

    public void setAuditState(String auditState) {
        this.auditState = auditState;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }
}
