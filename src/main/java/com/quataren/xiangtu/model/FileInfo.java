/*
 * Holds the result of a file upload: the file's URL and its cover image.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 上传文件（视频）返回的文件实体类
 */
public class FileInfo implements Serializable {
    private String fileUrl;
    // 视频封面
    private String fileImg;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileImg() {
        return fileImg;
    }
}
