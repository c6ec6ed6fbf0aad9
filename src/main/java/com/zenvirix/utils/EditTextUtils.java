/*
 * Adds an InputFilter to an EditText so that the field text can only be digits with an optional
 * point and at most digits decimal places. Any existing filters are kept, and the new one runs
 * after them.
 */
package com.zenvirix.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 输入框工具类
 */
public class EditTextUtils {

    /**
     * 限制输入框只能输入小数点后指定位数的数字，例如位数为2时可以输入12.34，不能输入12.345
     *
     * @param editText 输入框
     * @param digits   小数位数
     */
    public static void decimalNumber(EditText editText, int digits) {
        InputFilter decimalFilter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            // Builds the text as it would read after this edit: dest before dstart, the new
            // characters, then dest after dend. With digits 2, typing "5" after "12.34" gives
            // "12.345".
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // Deleting everything is always allowed; returning null accepts the edit unchanged.
            if (result.isEmpty()) {
                return null;
            }
            // A rejected edit returns "", which drops the typed characters, so "12.345" leaves the
            // field at "12.34".
            if (!result.matches("\\d*(\\.\\d{0," + digits + "})?")) {
                return "";
            }
            // 以小数点开头时自动补0
            if (result.startsWith(".") && dstart == 0 && source.length() > 0) {
                return "0" + source.subSequence(start, end);
            }
            return null;
        };
        InputFilter[] oldFilters = editText.getFilters();
        // Existing filters are copied into a one-longer array so none of them is lost.
        InputFilter[] filters = Arrays.copyOf(oldFilters, oldFilters.length + 1);
        filters[oldFilters.length] = decimalFilter;
        editText.setFilters(filters);
    }
}
