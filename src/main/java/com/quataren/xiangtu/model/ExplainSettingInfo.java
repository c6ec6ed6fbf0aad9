/*
 * Holds one explanation setting as strings: an ID, a title, content text and a link, each read and
 * written directly through its accessors.
 */
package com.quataren.xiangtu.model;

/**
 * 说明设置实体类
 */
public class ExplainSettingInfo {
    /**
     * explainID : 说明ID
     * explainTitle : 说明标题
     * explainContent : 说明内容
     */

    private String explainID;
    private String explainTitle;
    private String explainContent;
    /**
     * linkUrl : 链接
     */

    private String linkUrl;

    /**
     * The link sits beside the title and content; a caller can use any of them, since none depends
     * on another.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getExplainID() {
        return explainID;
    }

    public void setExplainID(String explainID) {
        this.explainID = explainID;
    }

    public String getExplainTitle() {
        return explainTitle;
    }

    public void setExplainTitle(String explainTitle) {
        this.explainTitle = explainTitle;
    }

    public String getExplainContent() {
        return explainContent;
    }

    public void setExplainContent(String explainContent) {
        this.explainContent = explainContent;
    }
}
