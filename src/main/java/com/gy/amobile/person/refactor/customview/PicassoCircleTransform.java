/*
 * Crops the largest centred square from the bitmap and draws it as an anti-aliased circle into a
 * new ARGB_8888 bitmap. The input bitmaps are then recycled, as Picasso expects when a transform
 * returns a new bitmap.
 */
package com.gy.amobile.person.refactor.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：从图片中间裁出正方形，画成圆形。
 */
public class PicassoCircleTransform implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// Centres the square crop. Example: 200x300 gives size 200, x 0, y 50.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can hand back the source itself when the crop covers it entirely. Recycling
		// it here would free the pixels still needed for drawing.
		if (squared != source) {
			source.recycle();
		}
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		// The circle has been drawn into result, so the square copy, or the source when they are
		// the same, is no longer needed.
		squared.recycle();
		return result;
	}

	@Override
	public String key() {
		// Picasso uses this in its cache key, so every use of this transform shares cached
		// results.
		return "circle";
	}
}
