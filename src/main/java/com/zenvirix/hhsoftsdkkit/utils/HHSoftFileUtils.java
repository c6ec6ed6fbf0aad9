/*
 * File helpers over java.io.File paths: directory creation, existence, size and delete checks, a
 * header sniff that classifies local image files, and saving a Bitmap in a format picked from the
 * extension. An empty path gives false, 0 or UNKNOWN rather than an exception.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class HHSoftFileUtils {

    /**
     * 由文件头判断出的图片类型
     */
    public enum FileType {
        IMAGE_GIF, IMAGE_JPEG, IMAGE_PNG, UNKNOWN
    }

    /**
     * 创建目录（含上级目录），已存在时不做处理
     */
    public static boolean createDirectory(String path) {
        File file = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists, so an existing directory still reports true.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * 文件是否存在
     */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件大小（字节），文件不存在时为0
     */
    public static long fileSize(String path) {
        // File.length returns 0 for a missing file, so a missing file and an empty file look the
        // same here.
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /**
     * 是否为网络地址
     */
    public static boolean isHttpUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * 读取本地图片文件的文件头判断图片类型，读不到时为UNKNOWN
     */
    public static FileType fileTypeForImageData(String path) {
        if (TextUtils.isEmpty(path) || isHttpUrl(path)) {
            return FileType.UNKNOWN;
        }
        // Four bytes cover all three signatures. A single read that returns fewer, as with a
        // shorter file, gives UNKNOWN.
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < 4) {
                return FileType.UNKNOWN;
            }
        } catch (IOException e) {
            return FileType.UNKNOWN;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return FileType.IMAGE_GIF;
        }
        // Java bytes are signed, so 0xFF is read as -1. Masking with 0xff restores 255 before the
        // comparison.
        if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
            return FileType.IMAGE_JPEG;
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return FileType.IMAGE_PNG;
        }
        return FileType.UNKNOWN;
    }

    /**
     * 把图片保存到文件，扩展名为png时存为PNG，否则存为JPEG
     *
     * @param quality 压缩质量0-100
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        // Missing parent directories are created first. If that fails, FileOutputStream throws
        // FileNotFoundException, an IOException that is caught below.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The match ignores case, so "a.PNG" is saved as PNG. PNG output is lossless and ignores
        // quality.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            HHSoftLogUtils.e("HHSoftFileUtils", "saveBitmapToFile==" + e);
            return false;
        }
    }
}
