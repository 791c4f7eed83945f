/*
 * Draws its drawable through one Matrix that starts as a centered fit and is then scaled and moved
 * by gestures, while scale tracks the zoom relative to that fit. Each touch event goes to both a
 * ScaleGestureDetector for pinches and a GestureDetector for taps and drags. Zoom changes from
 * both go through zoomTo, which clamps to 1..4 and resets to the fit at 1. A new drawable or a
 * size change also resets to the fit. A single tap finishes the activity given to setActivity, if
 * one was given.
 */
package com.gy.amobile.person.refactor.im.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A full-screen picture that zooms with two fingers (1x to 4x) or a double tap, moves with one
 * finger when zoomed, and closes its activity on a single tap.
 */
public class ImZoomableImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private Activity activity;
	/**
	 * This zoom is relative to the fitted size, not to the image's pixels.
	 */
	private float scale = 1f;

	public ImZoomableImageView(Context context) {
		this(context, null);
	}

	public ImZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (activity != null) {
					activity.finish();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles the zoom: any zoom goes back to the fit, and the fit goes
				// to 2x around the tap.
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags are ignored at fit scale, so the fitted picture stays centered.
				if (scale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	/** The activity that a single tap closes. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	private void fitCenter() {
		Drawable d = getDrawable();
		scale = 1f;
		matrix.reset();
		// This test covers a view not yet sized and a drawable with no intrinsic size, such as a
		// color, which reports -1.
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// For example, a 1080x1920 view and a 540x480 image give min(2.0, 4.0) = 2, so the
			// image becomes 1080x960 and is moved down 480 to be centered.
			float fit = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
			matrix.postScale(fit, fit);
			matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
		}
		setImageMatrix(matrix);
	}

	private void zoomTo(float newScale, float focusX, float focusY) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		if (newScale == 1f) {
			fitCenter();
			return;
		}
		// The matrix already holds the old scale, so only the ratio is applied; going from 2 to 3
		// posts 1.5 around the focus.
		float factor = newScale / scale;
		scale = newScale;
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}
}
