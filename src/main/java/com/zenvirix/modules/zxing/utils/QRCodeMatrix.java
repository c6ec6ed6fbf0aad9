/*
 * Encodes text as a ZXing QR BitMatrix using UTF-8, the highest error correction level H and a
 * one-module quiet zone. It then paints each module black or white into an ARGB_8888 bitmap. Empty
 * content or a non-positive size returns null before encoding. Content too long for a QR code
 * makes the writer throw WriterException.
 */
package com.zenvirix.modules.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRCodeMatrix {

    /**
     * 生成黑白二维码
     *
     * @param content 二维码内容
     * @param size    图片边长（像素）
     * @return 内容为空或边长不大于0时返回null
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        // The writer can return a matrix larger than requested when the code needs more modules
        // than the size allows. Because of this, the bitmap takes its dimensions from the matrix,
        // not from size.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are filled row-major (index y*width+x), which matches setPixels with a stride of
        // width.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
