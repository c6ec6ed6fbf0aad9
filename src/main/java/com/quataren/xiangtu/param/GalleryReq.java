/*
 * Holds four image-related strings and turns them into small JSON object strings by hand-built
 * concatenation. Each value goes through escape so that quotes, backslashes and control characters
 * cannot break the output. getTypeGallery writes four keys, including the type, while getGallery
 * writes three capitalized keys without it. Both read the field values at call time, so the
 * setters must run first.
 */
package com.quataren.xiangtu.param;

import java.io.Serializable;

public class GalleryReq implements Serializable {

    private String type;
    private String thumbImage;
    private String bigImage;
    private String sourceImage;

    /**
     * Builds a JSON object string by plain concatenation, with keys thumbImg, bigImg, sourceImg
     * and imgType; values are JSON-escaped, and a null field becomes the text null inside quotes.
     */
    public String getTypeGallery(){
        String thumbImg="\"thumbImg\":\""+escape(thumbImage)+"\",";
        String bigImg="\"bigImg\":\""+escape(bigImage)+"\",";
        String source="\"sourceImg\":\""+escape(sourceImage)+"\",";
        String typeImg="\"imgType\":\""+escape(type)+"\"";
        return "{"+thumbImg+bigImg+source+typeImg+"}";
    }

    /**
     * Uses the same concatenation as getTypeGallery but with the keys ThumbImg, BigImg and
     * SourceImg and no type entry. The last entry has no trailing comma, so the object stays valid
     * JSON.
     */
    public String getGallery(){
        String thumbImg="\"ThumbImg\":\""+escape(thumbImage)+"\",";
        String bigImg="\"BigImg\":\""+escape(bigImage)+"\",";
        String source="\"SourceImg\":\""+escape(sourceImage)+"\"";

        return "{"+thumbImg+bigImg+source+"}";
    }

    private static String escape(String value) {
        // String.valueOf keeps the escaping loop free of null checks, because an unset field
        // arrives here as the four letters of null.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // A quote or backslash gets a leading backslash, so a"b becomes a\"b.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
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
