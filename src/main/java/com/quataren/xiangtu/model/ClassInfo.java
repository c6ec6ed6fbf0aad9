/*
 * Models a column category node with an ID, a name, a parent ID, three image variants and a
 * checked flag. Child nodes use the same type through the three-level list, while the parent ID
 * field records the node one level up, so the data can be read as a tree from either side.
 */
package com.quataren.xiangtu.model;

import java.util.List;

/**
 * 栏目分类类别实体
 */
public class ClassInfo {

    /**
     * classID : 1
     * className : 标题
     * pID : 上一级ID
     * classThreeList : 三级类别
     */

    private String classID;
    private String className;
    private String pID;
    /**
     * Null until set, because no default list is created.
     */
    private List<ClassInfo> classThreeList;
    /**
     * 是否开通
     */
    private boolean isCheck;
    /**
     * webThumbImg : 缩略图
     * webSourceImg : 宣传图片
     * webBigImg : 大图
     */

    private String webThumbImg;
    private String webSourceImg;
    private String webBigImg;

    /**
     * The three image strings are independent; setting one never fills the others.
     */
    public String getWebThumbImg() {
        return webThumbImg;
    }

    public void setWebThumbImg(String webThumbImg) {
        this.webThumbImg = webThumbImg;
    }

    public String getWebSourceImg() {
        return webSourceImg;
    }

    public void setWebSourceImg(String webSourceImg) {
        this.webSourceImg = webSourceImg;
    }

    public String getWebBigImg() {
        return webBigImg;
    }

    public void setWebBigImg(String webBigImg) {
        this.webBigImg = webBigImg;
    }

    /**
     * Under JavaBeans naming this getter and setCheck describe a property called check, and the
     * field defaults to false until set.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public List<ClassInfo> getClassThreeList() {
        return classThreeList;
    }

    public void setClassThreeList(List<ClassInfo> classThreeList) {
        this.classThreeList = classThreeList;
    }
}
