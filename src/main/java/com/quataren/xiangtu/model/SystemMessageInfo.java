/*
 * Holds one system message: title, content, time, ids, link, type and a read flag.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 系统消息实体类
 */
public class SystemMessageInfo implements Serializable {
    private String addTime;
    private String content;
    private String infoID;
    /**
     * infoUrl may be null or empty; check it before opening it.
     */
    private String infoUrl;
    /**
     * isRead is the only field with a setter, so a message can be marked read in place; it is
     * text, so compare it with equals.
     */
    private String isRead;
    private String logoID;
    private String title;
    private String type;

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
