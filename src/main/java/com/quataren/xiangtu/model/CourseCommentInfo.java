/*
 * One type carries both a rating summary (good, medium and negative counts) and individual reviews
 * (text, score, time, images, author). The summary nests its reviews in commentList, which uses
 * the same type.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.List;

/**
 * 在线课程评价实体类，评价统计和评价列表共用
 */
public class CourseCommentInfo implements Serializable {
    private String commentContent;
    private List<GalleryInfo> commentGalleryList;
    /**
     * Items share this class, so each one also exposes count fields and its own commentList. Code
     * reading a review should use only the review fields.
     */
    private List<CourseCommentInfo> commentList;
    private String commentScore;
    private String commentTime;
    private String goodsCount;
    private String headImg;
    private String mediumCount;
    private String negativeCount;
    private String nickName;

    public String getCommentContent() {
        return commentContent;
    }

    public List<GalleryInfo> getCommentGalleryList() {
        return commentGalleryList;
    }

    public List<CourseCommentInfo> getCommentList() {
        return commentList;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMediumCount() {
        return mediumCount;
    }

    public String getNegativeCount() {
        return negativeCount;
    }

    public String getNickName() {
        return nickName;
    }
}
