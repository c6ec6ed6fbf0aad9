/*
 * String helpers for MD5 hex digests, Base64 encoding and decoding, and URL decoding, all over
 * UTF-8 bytes.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具类：MD5、Base64、URL解码
 */
public class HHSoftEncodeUtils {

    /**
     * 32位小写MD5（UTF-8）
     */
    public static String encodeMD5_32(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null source is hashed as an empty string instead of failing.
            byte[] bytes = digest.digest((source == null ? "" : source).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives a value in 0..255, and %02x pads it to two lowercase hex digits,
                // so the 16 digest bytes become 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64编码（UTF-8，不换行）
     */
    public static String encodeBase64(String source) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Base64解码为UTF-8字符串，内容不是Base64时返回空字符串
     */
    public static String decodeBase64(String source) {
        try {
            // DEFAULT accepts input containing line breaks; input that is not Base64 throws
            // IllegalArgumentException, which is mapped to "".
            return new String(Base64.decode(source, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * URL解码（UTF-8）
     */
    public static String decodeURL(String source) {
        try {
            // A '+' decodes to a space. A malformed % escape returns the input unchanged, so "a%2"
            // comes back as "a%2".
            return URLDecoder.decode(source, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return source;
        }
    }
}
