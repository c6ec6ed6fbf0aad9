/*
 * Holds one goods review and, in the same object, the review summary: score-band counts, gallery
 * count and a nested commentList of further GoodsCommentInfo items. It also carries the fields a
 * new review is filled with through setters: goodsID, orderID, content, score, imgList and
 * commentGalleryList. Nothing is computed here; every member is a plain field read or written as
 * is. Because the class is Serializable, every object reachable from it, including list elements,
 * must be serializable too.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价实体类，评价统计、评价列表和发布评价共用
 */
public class GoodsCommentInfo implements Serializable {
    private String addTime;
    private String comment;
    /**
     * Self-typed list, so one object can act as a summary whose items are themselves reviews; it
     * stays null unless assigned.
     */
    private List<GoodsCommentInfo> commentList;
    private String content;
    private String galleryCommentNum;
    private List<GalleryInfo> galleryList;
    private String goodsID;
    private String headImg;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and the
     * getter returns the same instance, and changes a caller makes show up here.
     */
    private ArrayList<String> imgList;
    private String nickName;
    /**
     * Score and every count field are text; parse them before arithmetic and handle null or
     * non-numeric values.
     */
    private String score;
    private String hScoreCommentNum;
    private String lScoreCommentNum;
    private String mScoreCommentNum;
    private List<GalleryInfo> commentGalleryList;
    private String orderID;

    public String getAddTime() {
        return addTime;
    }

    public String getComment() {
        return comment;
    }

    public List<GoodsCommentInfo> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGalleryCommentNum() {
        return galleryCommentNum;
    }

    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public String getNickName() {
        return nickName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String gethScoreCommentNum() {
        return hScoreCommentNum;
    }

    public String getlScoreCommentNum() {
        return lScoreCommentNum;
    }

    public String getmScoreCommentNum() {
        return mScoreCommentNum;
    }

    public void setCommentGalleryList(List<GalleryInfo> commentGalleryList) {
        this.commentGalleryList = commentGalleryList;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
