/*
 * Date and millisecond conversions built on SimpleDateFormat in the device's default locale.
 * String-to-string conversion chains parse and format, so a failed parse ends as "".
 */
package com.zenvirix.hhsoftsdkkit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，格式串同SimpleDateFormat
 */
public class HHSoftDateUtils {

    /**
     * 当前时间戳（毫秒）
     */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 按格式获取当前时间的字符串
     */
    public static String currentDateString(String format) {
        return convertDateToString(new Date(), format);
    }

    /**
     * 日期转为指定格式的字符串，date为null时返回空字符串
     */
    public static String convertDateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new formatter is built per call, so no formatter is shared between threads. A pattern
        // SimpleDateFormat rejects throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 毫秒数转为指定格式的字符串
     */
    public static String convertMillisecondToString(long millisecond, String format) {
        return convertDateToString(new Date(millisecond), format);
    }

    /**
     * 按格式解析字符串为日期，解析失败返回null
     */
    public static Date convertStringToDate(String source, String format) {
        if (source == null) {
            return null;
        }
        try {
            // parse reads from the start of source and may stop before its end, so text after a
            // matching prefix is accepted.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(source);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 把一种格式的日期字符串转为另一种格式，解析失败返回空字符串
     */
    public static String convertStringToString(String source, String sourceFormat, String targetFormat) {
        // With sourceFormat "yyyy-MM-dd" and targetFormat "MM/dd", an unparsable source gives null
        // from the parse step, which convertDateToString turns into "".
        return convertDateToString(convertStringToDate(source, sourceFormat), targetFormat);
    }
}
