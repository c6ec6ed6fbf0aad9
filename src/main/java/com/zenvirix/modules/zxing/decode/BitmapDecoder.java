/*
 * Holds one configured ZXing MultiFormatReader and decodes a Bitmap through a hybrid binarizer.
 * The reader is shared by every call, so one instance should not decode from two threads at once.
 */
package com.zenvirix.modules.zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 从图片中识别二维码（及常见条码）
 */
public class BitmapDecoder {
    private MultiFormatReader multiFormatReader;

    public BitmapDecoder(Context context) {
        multiFormatReader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The hints limit the search to these four formats, read text as UTF-8 and use TRY_HARDER,
        // which trades speed for accuracy.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        multiFormatReader.setHints(hints);
    }

    /**
     * 识别图片
     *
     * @return 识别结果，图片为空或没有识别到时返回null
     */
    public Result getRawResult(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            // decodeWithState reuses the hints set in the constructor rather than setting them on
            // each call.
            return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // reset runs on success and failure alike, so the next call starts without leftover
            // reader state.
            multiFormatReader.reset();
        }
    }
}
