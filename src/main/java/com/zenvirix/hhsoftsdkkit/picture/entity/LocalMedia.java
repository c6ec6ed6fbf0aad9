/*
 * Value for one chosen file. Path, MIME type and duration are fixed at construction, while the
 * compression fields are filled later through setters, as toLocalMedia does after a successful
 * compress.
 */
package com.zenvirix.hhsoftsdkkit.picture.entity;

/**
 * 选择的一张图片或一段视频
 */
public class LocalMedia {
    /**
     * 本地文件路径
     */
    private String path;
    /**
     * 压缩后的文件路径，compressed为true时有效
     */
    private String compressPath;
    /**
     * Starts false; toLocalMedia sets it together with compressPath.
     */
    private boolean compressed;
    /**
     * MIME类型，如"image/jpeg"、"video/mp4"
     */
    private String pictureType;
    /**
     * 视频时长（毫秒）
     */
    private long duration;

    /**
     * toLocalMedia passes 0 for images.
     */
    public LocalMedia(String path, String pictureType, long duration) {
        this.path = path;
        this.pictureType = pictureType;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getPictureType() {
        return pictureType;
    }

    public long getDuration() {
        return duration;
    }
}
