package com.quataren.xiangtu.constant;

import android.os.Environment;

import com.quataren.xiangtu.BuildConfig;

/**
 * 常量：缓存目录，都在应用的外部文件目录（Android/data/包名/files）下，以/结尾
 */
public class ConstantParam {
    /**
     * 缓存根目录，清除缓存时清这个目录
     */
    public static final String BASE_CACHR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/" + BuildConfig.APPLICATION_ID + "/files/";
    /**
     * 图片：拍照、压缩、保存的图片
     */
    public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "image/";
    /**
     * 文件：下载的文件、加水印的视频
     */
    public static final String FILE_SAVE_CACHE = BASE_CACHR_DIR + "file/";
    /**
     * 日志
     */
    public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";
}
