/*
 * Holds one image or video entry for the upload grid and supplies it to image browsing through
 * IImageBrower. Type "2" marks a video, whose playable path goes into videoPath; any other type is
 * treated as an image, whose original goes into sourceImage. The constructors fill these fields
 * from a GalleryInfo record, a LocalMedia pick or a bare thumbnail string. The browsing getters
 * fall back from the large image to the thumbnail, and the GIF check and the size lookup both work
 * on that fallback result.
 */
package com.zenvirix.modules.upload;

import android.text.TextUtils;

import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;

import java.util.Map;

/**
 * 画廊图片、视频模型
 */
public class BaseUploadImageVideoModel implements IImageBrower {
    /**
     * Stays "0" unless it is set; in edit mode the upload view treats "0" as an image not yet
     * stored in a gallery.
     */
    private String galleryId = "0";
    private String thumbImage = "", bigImage = "", sourceImage = "";
    private String videoPath = "";
    private String type = "1";
    private boolean isWaterMake = true;
    private boolean isLocal = true;//是否是本地的

    public BaseUploadImageVideoModel(String thumbImage) {
        this.type = "1";
        this.thumbImage = thumbImage;
    }

    /**
     * The upload view builds its placeholder slots this way, with type "1" or "2" and the
     * thumbnail text "add".
     */
    public BaseUploadImageVideoModel(String type, String thumbImage) {
        this.type = type;
        this.thumbImage = thumbImage;
    }

    public BaseUploadImageVideoModel(GalleryInfo info, boolean isLocal) {
        // An empty image type defaults to image ("1"). For a video, the source entry is the video
        // path, not an image.
        this.type = TextUtils.isEmpty(info.getImgType()) ? "1" : info.getImgType();
        if ("2".equals(type)) {
            thumbImage = info.getThumbImg();
            bigImage = info.getBigImg();
            videoPath = info.getSourceImg();
        } else {
            thumbImage = info.getThumbImg();
            bigImage = info.getBigImg();
            sourceImage = info.getSourceImg();
        }

        this.isLocal = isLocal;
    }

    public BaseUploadImageVideoModel(LocalMedia localMedia) {
        // Video when the picker's type maps to the video constant. The thumbnail is made from the
        // video path and reused as the large image. isLocal keeps its default of true.
        this.type = PictureMimeType.ofVideo() == PictureMimeType.isPictureType(localMedia.getPictureType()) ? "2" : "1";
        if ("2".equals(type)) {
            thumbImage = ImageUtils.videoThumbImage(localMedia.getPath());
            bigImage = thumbImage;
            videoPath = localMedia.getPath();
        } else {
            // A compressed pick shows the compressed file as both thumbnail and large image, and
            // sourceImage stays empty.
            thumbImage = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
            bigImage = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getPath();
        }

    }


    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isWaterMake() {
        return isWaterMake;
    }

    public void setWaterMake(boolean waterMake) {
        isWaterMake = waterMake;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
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

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String imageType() {
        return type;
    }

    @Override
    public String bigImage() {
        // An empty large image falls back to the thumbnail, so entries that have only a thumbnail
        // can still be browsed.
        return TextUtils.isEmpty(bigImage) ? this.thumbImage : bigImage;
    }

    @Override
    public boolean isGif() {
        // True if the HHSoftFileUtils file-type check on the large image reports GIF, or if its
        // path ends in "gif".
        return HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage()) || bigImage().endsWith("gif");
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // Network URLs and local paths go to separate ImageUtils sizing helpers.
        return HHSoftFileUtils.isHttpUrl(bigImage()) ? ImageUtils.setNetImageSize(bigImage()) : ImageUtils.setLocalImageSize(bigImage());
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    @Override
    public String videoPath() {
        return videoPath;
    }
}
