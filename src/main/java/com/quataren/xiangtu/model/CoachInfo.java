/*
 * One class serves both coach onboarding and the coach home page. It mixes application data (front
 * and back card images, review state, rejection reason) with profile data (follow counts, gallery,
 * subjects, store and live status). All fields are read-only strings or lists, so numbers and
 * flags are text and need parsing or exact string comparison.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 教练实体类，教练入驻、教练主页共用
 */
public class CoachInfo implements Serializable {
    /**
     * Age, height and weight are strings. Any numeric use needs parsing, which fails on null or
     * non-numeric text.
     */
    private String age;
    private String auditState;
    /**
     * The front and back card images are lists rather than single images, so each side can hold
     * several GalleryInfo items and may be null.
     */
    private List<GalleryInfo> backCardList;
    private List<GalleryInfo> coachGalleryList;
    private String coachID;
    private String coachIntroduction;
    private String coachName;
    private String coachPhone;
    private List<SubjectInfo> coachSubjectList;
    private String courseClass;
    private String detailAddress;
    /**
     * followCount and followedCount are separate counts. Neither has a setter, so a follow action
     * does not change them on this instance.
     */
    private String followCount;
    private String followedCount;
    private List<GalleryInfo> frontCardList;
    private String headImg;
    private String height;
    /**
     * isFollow, isLive and isPlatform are flag strings read as-is, and the class keeps no boolean
     * form of them.
     */
    private String isFollow;
    private String isLive;
    private String isPlatform;
    private String liveBroadcastID;
    private String nickName;
    private String noPassReason;
    private List<GalleryInfo> personalList;
    private String platformCoachName;
    private String sex;
    /**
     * Store grade, ID, logo and name describe the coach's store and are separate from
     * platformCoachName.
     */
    private String storeGradeName;
    private String storeID;
    private String storeLogo;
    private String storeName;
    private String userID;
    private String weight;

    public String getAge() {
        return age;
    }

    public String getAuditState() {
        return auditState;
    }

    public List<GalleryInfo> getBackCardList() {
        return backCardList;
    }

    public List<GalleryInfo> getCoachGalleryList() {
        return coachGalleryList;
    }

    public String getCoachID() {
        return coachID;
    }

    public String getCoachIntroduction() {
        return coachIntroduction;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCoachPhone() {
        return coachPhone;
    }

    public List<SubjectInfo> getCoachSubjectList() {
        return coachSubjectList;
    }

    public String getCourseClass() {
        return courseClass;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getFollowCount() {
        return followCount;
    }

    public String getFollowedCount() {
        return followedCount;
    }

    public List<GalleryInfo> getFrontCardList() {
        return frontCardList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHeight() {
        return height;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getIsPlatform() {
        return isPlatform;
    }

    public String getLiveBroadcastID() {
        return liveBroadcastID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public List<GalleryInfo> getPersonalList() {
        return personalList;
    }

    public String getPlatformCoachName() {
        return platformCoachName;
    }

    public String getSex() {
        return sex;
    }

    public String getStoreGradeName() {
        return storeGradeName;
    }

    public String getStoreID() {
        return storeID;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getUserID() {
        return userID;
    }

    public String getWeight() {
        return weight;
    }
}
