/*
 * ImageView that draws its drawable as a circle. Each onDraw renders the drawable, centre-cropped,
 * into a square bitmap the size of the shorter side. It then paints a circle in the middle of the
 * view using that bitmap as a shader, and adds a white stroke ring while needBorder is true.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)：图片按控件大小居中裁成圆形，默认带一圈白色描边，setNeadBorder(false) 去掉描边
 */
public class RoundImageView extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean needBorder = true;
	private int borderWidth;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 2dp in pixels, at least 1px; at density 1.5 this is 3px.
		borderWidth = Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/** 是否画描边 */
	public void setNeadBorder(boolean needBorder) {
		this.needBorder = needBorder;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth();
		int h = getHeight();
		// Nothing is drawn without a drawable or before the view has a size.
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		int size = Math.min(w, h);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// A drawable with no intrinsic size is stretched to fill the square.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		// The larger scale makes the drawable cover the square. E.g. size 100 and a 200x100
		// drawable give scale 1, so the drawable spans 200px starting at left -50, and 50px is cut
		// from each side.
		float scale = Math.max((float) size / dw, (float) size / dh);
		int sw = (int) (dw * scale);
		int sh = (int) (dh * scale);
		int left = (size - sw) / 2;
		int top = (size - sh) / 2;
		drawable.setBounds(left, top, left + sw, top + sh);
		drawable.draw(c);

		bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float cx = w / 2f;
		float cy = h / 2f;
		canvas.save();
		canvas.translate(cx - size / 2f, cy - size / 2f);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, bitmapPaint);
		if (needBorder) {
			// The radius is shrunk by half the stroke width so the ring lies inside the circle's
			// edge.
			canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
		}
		canvas.restore();
	}
}
