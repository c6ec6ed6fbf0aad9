/*
 * Turns decoded QR text into navigation and reads QR codes from images. The qrCodeOper overloads
 * feed dealQRCode, which sends text outside the app's two link prefixes to a web page or a plain
 * result screen and then finishes the calling activity, while app links go to handleQrcodeJump.
 * That method reads the query string after the last '?', maps its mark parameter to a target
 * screen and passes the content parameter along, decrypting it for some targets. The two
 * identification methods decode an image and return its text, or an empty string when nothing is
 * found.
 */
package com.zenvirix.modules.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.QRScanResultActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderDetailsActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.group.GroupInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardWriteOffActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.activity.user.UserPayOutActivity;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncryptUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.modules.zxing.decode.BitmapDecoder;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtils {
    private static Context mContext;
    /**
     * 商家二维码
     */
    private static boolean isShop;
    /**
     * Static, so a value set by one call persists into later calls; getStringExtra yields null
     * when the "id" extra is absent.
     */
    private static String shop_id = "";


    /**
     * Stores the "input" flag (false by default) and the "id" extra from the intent before
     * handling the result.
     */
    public static void qrCodeOper(Context context, String result, Intent it) {
        isShop = it.getBooleanExtra("input", false);
        shop_id = it.getStringExtra("id");
        qrCodeOper(context, result);
    }

    /**
     * Keeps the context in a static field, then handles the result the same way as the other
     * overloads.
     */
    public static void qrCodeOper(Context context, String result) {
        mContext = context;
        Log.i("yys", "qrCodeOper====" + result);
        dealQRCode(context, result, null);
    }

    /**
     * Goes straight to dealQRCode and leaves the static fields as they were.
     */
    public static void qrCodeOper(Context context, String result, HHSoftCallBack callBack) {
        dealQRCode(context, result, callBack);
    }

    /**
     * 处理二维码结果
     */
    private static void dealQRCode(final Context context, final String result,
                                   HHSoftCallBack callBack) {
        // 执行二维码解析成功后的业务
        if (!result.startsWith("https://api.scanapp.example/")
                && !result.startsWith("https://web.scanapp.example/")) {
            // result must be non-null because startsWith is called on it above.
            if (isWebUrl(result)) {
                Intent it = new Intent(context, WebViewHelperActivity.class);
                it.putExtra("title", context.getString(R.string.zxing_barcode_result));
                it.putExtra("url", result);
                context.startActivity(it);
            } else {
                Intent it = new Intent(context, QRScanResultActivity.class);
                it.putExtra("qr_result", result);
                context.startActivity(it);
            }
            ((Activity) context).finish();
        } else {
            // App links are not finished here; only the fallback branch of handleQrcodeJump
            // finishes the activity.
            handleQrcodeJump(context, result);
        }

    }

    private static boolean isWebUrl(String text) {
        String scheme = Uri.parse(text).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 按链接中的mark参数跳转到对应页面
     */
    private static void handleQrcodeJump(final Context context, final String result) {
        Log.i("wn", "url==" + result);
        Intent intent;
        String str = result.substring(result.lastIndexOf("?") + 1);
        Log.i("wn", str);
        String[] strs = str.split("&");
        // Only 2 or 3 parameters are accepted; split drops trailing empty pieces, so "a=1&b=2&"
        // still counts as two.
        if (strs.length != 2 && strs.length != 3) {
            intent = new Intent(context, QRScanResultActivity.class);
            intent.putExtra("qr_result", result);
            context.startActivity(intent);
            ((Activity) context).finish();
        } else {
            Map<String, String> urlParamsMap = new HashMap<String, String>();
            for (int i = 0; i < strs.length; i++) {
                // A parameter without '=' or with an empty value is stored with an empty value.
                String[] values = strs[i].split("=");
                // A value that itself contains '=' keeps only the part before its second '=', and
                // a repeated key keeps its last value.
                urlParamsMap.put(values[0], values.length > 1 ? values[1] : "");
            }
            // 判断二维码类型
            String mark = "0";
            if (urlParamsMap.containsKey("mark")) {
                mark = urlParamsMap.get("mark");
            }
            String content = "";
            if (urlParamsMap.containsKey("content")) {
                content = urlParamsMap.get("content");
            }
            Log.i("wn", "mark==" + mark);
            int jumpType = -1;
            // Marks "1" to "6" map to jump types 0 to 5; any other text maps to -1.
            switch (mark) {
                case "6":
                    jumpType = 5;
                    break;
                case "5":
                    jumpType = 4;
                    break;
                case "4":
                    jumpType = 3;
                    break;
                case "3":
                    jumpType = 2;
                    break;
                case "2":
                    jumpType = 1;
                    break;
                case "1":
                    jumpType = 0;
                    break;
                default:
                    jumpType = -1;
                    break;
            }
            // No case handles -1, so an unknown mark does nothing.
            switch (jumpType) {
                case 0:
                    intent = new Intent(context, StoreUserCardWriteOffActivity.class);
                    // Opens write-off by order number, passing "0" as the card order ID.
                    intent.putExtra("gymCardOrderID", "0");
                    intent.putExtra("orderSN", content);
                    context.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(context, StoreUserRegisterInfoActivity.class);
                    intent.putExtra("enrollID", "0");
                    intent.putExtra("orderSN", content);
                    intent.putExtra("mark", "1");
                    context.startActivity(intent);
                    break;
                case 2:
                    // Marks 3, 5 and 6 carry a URL-encoded AES ciphertext, which is URL-decoded
                    // and then decrypted to the ID; marks 1, 2 and 4 pass content unchanged.
                    content = HHSoftEncryptUtils.decryptAES(HHSoftEncodeUtils.decodeURL(content));
                    intent = new Intent(context, FriendInfoActivity.class);
                    intent.putExtra("puserID", content);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(context, UserPayOutActivity.class);
                    intent.putExtra("accountID", content);
                    context.startActivity(intent);
                    break;
                case 4:
                    content = HHSoftEncryptUtils.decryptAES(HHSoftEncodeUtils.decodeURL(content));
                    intent = new Intent(context, GroupInfoActivity.class);
                    intent.putExtra("groupID", content);
                    context.startActivity(intent);
                    break;
                case 5:
                    content = HHSoftEncryptUtils.decryptAES(HHSoftEncodeUtils.decodeURL(content));
                    intent = new Intent(context, AppointmentCourseOrderDetailsActivity.class);
                    intent.putExtra("appointmentCourseOrderID", content);
                    intent.putExtra("mark", "2");
                    context.startActivity(intent);
                    break;
            }
        }

    }
    //------------------------------------识别二维码 start----------------------------------------------------------------------

    /**
     * 从ImageView中识别二维码
     *
     * @return 二维码中的内容
     */
    public static String identificationQRCodeByImageView(final Context context, final ImageView iv) {
        // 得到图片
        Bitmap bitmap;
        // The drawable must be a BitmapDrawable; any other drawable type makes this cast throw.
        bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Fills pixels row by row as ARGB ints, using the width as the stride, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result2 = null;
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "utf-8");
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer turns the luminance into black and white using local thresholds before
        // the QR reader runs.
        BinaryBitmap bitMap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // decode throws when no QR code is found or it cannot be read, and that is caught
            // below.
            result2 = reader.decode(bitMap1, hints);
            HHSoftLogUtils.i("xiao", "identificationQRCodeByImageView==result2==" + result2);
            return result2.getText();
        } catch (Exception e) {
            e.printStackTrace();
            HHSoftLogUtils.i("xiao", "error==" + Log.getStackTraceString(e));
        }
        // The empty string means decoding failed, so a QR code whose text is empty looks the same
        // as a failure.
        return "";
    }


    /**
     * 从图片SD路径中识别二维码
     */
    public static String identificationQRCodeByPath(final Context context, final String pic_path) {
        Bitmap bitmap = BitmapUtils.getCompressedBitmap(pic_path);//压缩图片
        // A null result is treated as nothing found and gives an empty string.
        Result result = new BitmapDecoder(context).getRawResult(bitmap);
        if (result != null) {
            // Returns the string form of ZXing's parsed result rather than the raw text, so it can
            // differ from what identificationQRCodeByImageView returns.
            return ResultParser.parseResult(result).toString();
        }
        return "";
    }
//------------------------------------识别二维码 end ----------------------------------------------------------------------

}
