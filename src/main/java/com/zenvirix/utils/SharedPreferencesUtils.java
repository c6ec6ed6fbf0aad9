/*
 * Stores and reads string values in one private preferences file named "xiangtu". Both saveInfo
 * overloads write synchronously with commit, and every reader treats a stored empty string the
 * same as a missing key.
 */
package com.zenvirix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * 保存轻量级文件的工具类
 */
public class SharedPreferencesUtils {
	
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences("xiangtu", Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	/**
	 * 保存信息
	 * 
	 * @param key
	 * @param values
	 */
	public static void saveInfo(Context context, String key, String values) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(key, values);
		// commit writes to disk on the calling thread; its boolean result is ignored.
		editor.commit();
	}
	
	/**
	 * 保存信息
	 * @param context 上下文
	 * @param maps 存入键值对
	 */
	public static void saveInfo(Context context,Map<String, String> maps){
		// All pairs are written under one editor, so they are saved together by a single commit.
		SharedPreferences.Editor editor = getEditor(context);
		for (Map.Entry<String, String> map : maps.entrySet()) {
			editor.putString(map.getKey(),map.getValue());
		}
		editor.commit();
	}

	/**
	 * 获得信息
	 * 
	 * @param key
	 */
	public static String getInfo(Context context, String key) {
		return getInfo(context, key, "");
	}
	/**
	 * 获得信息
	 * 
	 * @param key
	 * @param values 无值时返回的默认值
	 */
	public static String getInfo(Context context, String key, String values) {
		SharedPreferences prefs = getSharedPreferences(context);
		// The value is read with "" as the fallback and then swapped for the caller's default. A
		// key saved as "" therefore returns the default too.
		String result = prefs.getString(key, "");
		if (TextUtils.isEmpty(result)) {
			return values;
		}
		return result;
	}
	
	/**
	 * 查找信息
	 * @param context 上下文
	 * @param maps 存入键
	 * @return Map 含有值
	 */
	public static Map<String,String> getInfo(Context context,Map<String,String> maps){
		// Fills the caller's map in place: a key with a non-empty stored value gets that value,
		// and any other key keeps the value the caller put there as its default. The same map
		// object is returned.
		SharedPreferences prefs = getSharedPreferences(context);
		for (Map.Entry<String,String> map : maps.entrySet()) {
			String result = prefs.getString(map.getKey(), "");
			if (!TextUtils.isEmpty(result)) {
				maps.put(map.getKey(),result);
			}
		}
		return maps;
	}
}
