package com.quataren.xiangtu.param;

import java.io.Serializable;

public class GalleryReq implements Serializable {

    private String type;
    private String thumbImage;
    private String bigImage;
    private String sourceImage;

    /**
     * Builds a JSON object string by plain concatenation, with keys thumbImg, bigImg, sourceImg
     * and imgType; values are not escaped, and a null field becomes the text null inside quotes.
     */
    public String getTypeGallery(){
        String thumbImg="\"thumbImg\":\""+thumbImage+"\",";
        String bigImg="\"bigImg\":\""+bigImage+"\",";
        String source="\"sourceImg\":\""+sourceImage+"\",";
        String typeImg="\"imgType\":\""+type+"\"";
        return "{"+thumbImg+bigImg+source+typeImg+"}";
    }

    /**
     * Same shape as getTypeGallery but with capitalised keys and no type field; the last pair
     * carries no trailing comma so the object stays well formed.
     */
    public String getGallery(){
        String thumbImg="\"ThumbImg\":\""+thumbImage+"\",";
        String bigImg="\"BigImg\":\""+bigImage+"\",";
        String source="\"SourceImg\":\""+sourceImage+"\"";

        return "{"+thumbImg+bigImg+source+"}";
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

}
