package com.quataren.xiangtu.datamanager;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers that read one value from a JSON response string without throwing on bad JSON.
 */
public class JsonParse {
    /**
     * 请求返回的code的key
     */
    private static final String CODE_KEY = "code";

    /**
     * 获取返回code  "code" key
     *
     * @param result 返回json结果
     * @return getResponceCode
     */

    public static int getResponceCode(String result) {
        // Reads the status under the default "code" key.
        return getResponceCode(result, CODE_KEY);
    }

    /*
     * 获取返回code
     *
     * @param key code的key
     * @param result
     *            返回json结果
     * @return getResponceCode
     */

    public static int getResponceCode(String result, String key) {
        // Returns -1 when result is null or empty, when the JSON is invalid or the key is missing,
        // so -1 must not be used as a real server code.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String code = obj.getString(key);
                // A code that is not numeric, such as "ok", throws NumberFormatException, which is
                // caught below and so gives -1.
                return Integer.valueOf(code);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 解析相应字段
     *
     * @param result    返回结果
     * @param fieldName 字段名称
     * @return parseField
     */
    public static String parseField(String result, String fieldName) {
        // Never returns null: an empty input, invalid JSON, a missing field or an empty value all
        // give "".
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // optString returns "" for a missing key instead of throwing, and turns non-string
                // values into their text form.
                String field = obj.isNull(fieldName) ? "" : obj.optString(fieldName);
                return TextUtils.isEmpty(field) ? "" : field;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
