package com.zenvirix.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 转换工具类
 */
public class TurnsUtils {
	/**
	 * 转换字符串为int, 无法转换时返回defVal
	 */
	public static int getInt(String value, int defVal) {
		try {
			// Any parse failure gives defVal, including null, blank or out-of-range text.
			return Integer.valueOf(value);
		} catch (Exception e) {
			return defVal;
		}
	}

	/**
	 * 转换字符串为float, 无法转换时返回defVal
	 */
	public static float getFloat(String value, float defVal) {
		try {
			return Float.valueOf(value);
		} catch (Exception e) {
			return defVal;
		}
	}

	/**
	 * 转换字符串为Double, 无法转换时返回defVal
	 * @param value
	 * @param defVal
	 */
	public static double getDouble(String value, double defVal) {
		try {
			return Double.valueOf(value);
		} catch (Exception e) {
			return defVal;
		}
	}
	
	/**
	 * 设置小数点位数
	 * @param value Double 科目金额
	 * @param count 小数位数
	 * @return String 科目金额
	 */
	public static String setDecimalCount(double value,int count){
		String type="0";
		// Builds a pattern with count zeros after the point, for example count 2 gives "0.00" and
		// 3.14159 becomes "3.14". A count of 0 or less still gives one decimal place.
		for(int i=1;i<count;i++){
			type+="0";
		}
		type="0."+type;
		DecimalFormat df=new DecimalFormat(type);
		return df.format(value);
	}
	/**
	 * 设置小数点位数
	 * @param value String 科目金额
	 * @param count 小数位数
	 * @return String 科目金额
	 */
	public static String setDecimalCount(String value,int count){
		String type="0";
		for(int i=1;i<count;i++){
			type+="0";
		}
		type="0."+type;
		DecimalFormat df=new DecimalFormat(type);
		// new BigDecimal throws on text that is not numeric, with no fallback, unlike the get
		// methods.
		return df.format(new BigDecimal(value));
	}
	
	/**
	 * 转换字符串为Long, 无法转换时返回defVal
	 * @param value
	 * @param defVal
	 */
	public static Long getLong(String value, long defVal) {
		try {
			return Long.valueOf(value);
		} catch (Exception e) {
			return defVal;
		}
	}
}
