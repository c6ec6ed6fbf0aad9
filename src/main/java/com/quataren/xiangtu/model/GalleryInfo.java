/*
 * Describes one image or video item with two field sets. bigImg, thumbImg and sourceImg feed the
 * IImageBrower methods for display, while the Url fields are what the two static helpers write
 * into upload strings and activity JSON. A caller that fills only one set gets null from the other
 * path. imgType decides whether the item reports itself as a video.
 */
package com.quataren.xiangtu.model;

import android.text.TextUtils;

import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.List;
import java.util.Map;

/**
 * 图片实体类，图片列表和上传图片返回共用
 */
public class GalleryInfo implements IImageBrower {
    /**
     * bigImg and bigImgUrl are independent fields, so setting one does not set the other.
     */
    private String bigImg;
    private String bigImgUrl;
    private String galleryType;
    private String imgType;
    private String sourceImg;
    private String sourceImgUrl;
    private String thumbImg;
    private String thumbImgUrl;

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getSourceImgUrl() {
        return sourceImgUrl;
    }

    public void setSourceImgUrl(String sourceImgUrl) {
        this.sourceImgUrl = sourceImgUrl;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }


    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String bigImage() {
        return bigImg;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public String imageType() {
        // A null or empty imgType is reported as "1", so an unset type counts as the same type
        // that adverts report.
        return TextUtils.isEmpty(imgType) ? "1" : imgType;
    }

    @Override
    public String videoPath() {
        // Only imgType "2" returns sourceImg as the video path; every other value, including null,
        // gives "".
        return "2".equals(imgType) ? sourceImg : "";
    }

    @Override
    public boolean isGif() {
        // Follows the same rule as AdvertInfo: false for a null bigImg, otherwise true on a
        // detected GIF type or a case-sensitive "gif" suffix.
        return null != bigImage() && (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage()) || bigImage().endsWith("gif"));
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return HHSoftFileUtils.isHttpUrl(bigImage()) ? ImageUtils.setNetImageSize(bigImage()) : ImageUtils.setLocalImageSize(bigImage());
    }

    /**
     * 上传后的图片拼成"缩略图,大图,原图"，多张之间用^分隔，例如"t1,b1,s1^t2,b2,s2"
     */
    public static String getFeedBackUploadImageString(List<GalleryInfo> galleryInfoList) {
        // An empty list gives "" because nothing is appended and the trim is skipped. A null list
        // throws from the for-each.
        StringBuilder stringBuilder = new StringBuilder();
        for (GalleryInfo info : galleryInfoList) {
            stringBuilder.append(info.getThumbImgUrl()).append(",").append(info.getBigImgUrl())
                    .append(",").append(info.getSourceImgUrl()).append("^");
        }
        // Drops the trailing "^" after the last item, so two items build "t1,b1,s1^t2,b2,s2^" and
        // leave "t1,b1,s1^t2,b2,s2". A null URL is appended as the text "null".
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * 活动图片的json对象，以逗号结尾，调用方拼接成数组后去掉最后一个逗号
     */
    public static String getActivityPicGalleryJson(GalleryInfo info) {
        // For example, URLs t, b and s give {"thumbImg":"t","bigImg":"b","sourceImg":"s"},
        // followed by the trailing comma.
        return "{\"thumbImg\":\"" + info.getThumbImgUrl() + "\",\"bigImg\":\"" + info.getBigImgUrl()
                + "\",\"sourceImg\":\"" + info.getSourceImgUrl() + "\"},";
    }
}
