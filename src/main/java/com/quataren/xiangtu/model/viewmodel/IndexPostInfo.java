/*
 * Holds one home page announcement: its ID, its text and a link, with plain accessors.
 */
package com.quataren.xiangtu.model.viewmodel;

/**
 * 首页推荐公告
 *
 */
public class IndexPostInfo {
    private String platformPublicID;
    private String publicContent;
    /**
     * The link is plain text, not a URL type, so nothing here checks its format.
     */
    private String publicUrl;

    public String getPlatformPublicID() {
        return platformPublicID;
    }

    public void setPlatformPublicID(String platformPublicID) {
        this.platformPublicID = platformPublicID;
    }

    public String getPublicContent() {
        return publicContent;
    }

    public void setPublicContent(String publicContent) {
        this.publicContent = publicContent;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
