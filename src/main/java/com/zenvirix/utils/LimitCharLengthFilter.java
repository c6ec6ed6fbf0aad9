/*
 * Limits an input field to mMax bytes in GBK encoding rather than to a number of characters. Each
 * edit counts the bytes of the text that would remain, then keeps only as many leading characters
 * of the insert as still fit. For example, with mMax 10 and 8 bytes kept, inserting two Chinese
 * characters of 2 GBK bytes each keeps just the first one.
 */
package com.zenvirix.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class LimitCharLengthFilter implements InputFilter {

	private int mMax = 0;

	public LimitCharLengthFilter(int max) {
		mMax = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int keep = 0;
		try {
			// keep first holds the bytes left over after the existing text, not counting the
			// ones being replaced (dstart..dend).
			int destLen = (dest.subSequence(0, dstart).toString()
					+ dest.subSequence(dend, dest.length()).toString()).getBytes("GBK").length;
			// keep is the byte budget left for the inserted text.
			keep = mMax - destLen;

			if (source.toString().getBytes("GBK").length <= keep) {
				keep = source.length();
			} else {
				keep = 0;
				int count = 0;
				for (int i = 0; i < source.length(); i++) {
					count = source.subSequence(0, i + 1).toString()
							.getBytes("GBK").length;

					// The first prefix that pushes the total past mMax stops the loop, and keep
					// becomes the number of characters before it.
					if (count + destLen > mMax) {
						keep = i;
						break;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returning "" rejects the whole insert, which also happens when no room is left.
		if (keep <= 0) {
			return "";
		} else{
			return source.subSequence(start, start + keep);
		}
	}

}
