/*
 * Decrypts Base64 text with AES under one fixed class key. Any failure is logged and returned as
 * an empty string instead of being thrown.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类。二维码里的好友、群、课程订单ID由服务端以AES（ECB，PKCS5填充，UTF-8，16字节密钥
 * AES_KEY）加密后Base64编码，再URL编码放进链接的content参数。
 */
public class HHSoftEncryptUtils {
    /**
     * Encoded as UTF-8, this must be 16, 24 or 32 bytes long, because AES accepts only those key
     * sizes.
     */
    private static final String AES_KEY = "xiangtu_qrcode16";

    /**
     * AES解密Base64文本，失败返回空字符串
     */
    public static String decryptAES(String source) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(Base64.decode(source, Base64.DEFAULT));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            HHSoftLogUtils.e("HHSoftEncryptUtils", "decryptAES==" + e);
            return "";
        }
    }
}
