/*
 * Draws a logo onto the centre of a copy of a source image, scaled to an eighth of the source size
 * and outlined with a white rounded frame. The source bitmap is drawn first so that the logo and
 * frame end up on top of it.
 */
package com.zenvirix.modules.zxing.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

public class LogoConfig {
	/**
	 * 压缩并修改logo
	 */
	public Bitmap modifyLogo(Bitmap srcBitmap, Bitmap logoBitmap) {
		int w1 = srcBitmap.getWidth();
		int h1 = srcBitmap.getHeight();
		// For example, a 400x400 source gives a 50x50 logo box, drawn at offset (175, 175).
		int w2 = w1 / 8;
		int h2 = h1 / 8;
		// extractThumbnail scales and centre-crops the logo so it exactly fills w2 by h2, whatever
		// its aspect ratio.
		logoBitmap = ThumbnailUtils.extractThumbnail(logoBitmap, w2, h2);

		Bitmap bitmap = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(srcBitmap, 0, 0, null);
		canvas.drawBitmap(logoBitmap, (w1 - logoBitmap.getWidth()) / 2, (h1
				- logoBitmap.getHeight()) / 2, null);
		/* 添加图片框，，水印货等 */
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		/* 边框宽度 */
		paint.setStrokeWidth(5);
		// STROKE draws only the 5-pixel outline, so the logo inside the rectangle stays visible.
		paint.setStyle(Paint.Style.STROKE);
		/* 起始坐标 */
		RectF rect = new RectF();
		rect.left = 0 + (w1 - logoBitmap.getWidth()) / 2;
		rect.top = 0 + (w1 - logoBitmap.getHeight()) / 2;
		/* 终点坐标 */
		rect.right = 0 + (w1 - logoBitmap.getHeight()) / 2 + w2;
		rect.bottom = 0 + (w1 - logoBitmap.getHeight()) / 2 + h2;
		/* 画出图片的框框，不需要的可以下面去掉 */
		canvas.drawRoundRect(rect, 8, 8, paint);

		canvas.save();
		canvas.restore();

		return bitmap;
	}
}
