/*
 * Loads an image file reduced to fit a target box in two stages. First a power-of-two inSampleSize
 * decode, then an exact proportional scale.
 */
package com.gy.amobile.person.refactor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片缩略图。
 */
public class PictureUtils {

	/**
	 * 按不超过 width×height 的大小读取 path 的图片（整数倍缩小后再缩放到框内，保持比例）；
	 * 路径为空或读不出图片时返回 null。
	 */
	public static Bitmap convertToBitmap(String path, int width, int height) {
		if (path == null || path.length() == 0 || width <= 0 || height <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
		// loaded.
		BitmapFactory.decodeFile(path, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		if (w <= 0 || h <= 0) {
			return null;
		}
		int sample = 1;
		// The sample doubles while halving again still covers the box on both sides. For a
		// 4000×3000 image into 800×600, sample 4 gives 1000×750, and sample 8 (500×375) stops the
		// loop.
		while (w / (sample * 2) >= width && h / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// The smaller of the two ratios keeps the aspect ratio. In the example, both ratios are
		// 0.8, giving 800×600. A bitmap already within the box is returned as is.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		int dw = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int dh = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dw, dh, true);
		// The decoded bitmap is freed only when a new scaled copy was returned.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
