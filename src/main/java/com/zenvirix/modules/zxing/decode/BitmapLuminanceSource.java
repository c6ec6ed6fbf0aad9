/*
 * Adapts an Android Bitmap into a ZXing LuminanceSource by copying its pixels into one byte per
 * pixel.
 */
package com.zenvirix.modules.zxing.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {
	private byte[] bitmapPixels;

	protected BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());

		int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
		this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());

		for (int i = 0; i < data.length; i++) {
			// The cast keeps only the low 8 bits of each ARGB int, which is the blue channel, and
			// uses that as the luminance.
			this.bitmapPixels[i] = (byte) data[i];
		}
	}

	@Override
	public byte[] getMatrix() {
		return bitmapPixels;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		// Copies one row starting at y * width; the caller must pass a non-null row at least width
		// bytes long.
		System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
		return row;
	}
}
