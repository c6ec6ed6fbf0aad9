/*
 * Loads a local image file scaled down by a power-of-two sample size. It reads only the bounds
 * first and then decodes the pixels. It returns null when the file cannot be decoded.
 */
package com.zenvirix.modules.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 识别二维码用的图片工具
 */
public class BitmapUtils {
    private static final int MAX_SIZE = 800;

    /**
     * 按比例缩小读取本地图片，长边不超过800像素左右
     *
     * @return 读取失败返回null
     */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the halved long side still reaches 800. For 4000x3000:
        // 4000/2 and 4000/4 pass, 4000/8=500 stops, so the sample size is 4 and the result is
        // 1000x750. The long side ends up under 1600. When the bounds read fails, the sizes are
        // not positive and the sample size stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
