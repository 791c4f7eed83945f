/*
 * Plays a GIF from a raw resource through android.graphics.Movie, or falls back to showing the
 * same resource as a Drawable. The frame to draw comes from uptime elapsed since movieStart,
 * modulo the movie's duration. Each frame is stretched to the view size. While not paused, every
 * draw posts another on the animation timer. currentTime keeps the last frame's offset, so pausing
 * freezes on it and resuming continues from it.
 */
package com.gy.amobile.person.refactor.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * 播放 GIF 资源的视图；资源不是 GIF 时按普通图片显示。setPaused(true) 停在当前帧。
 */
public class GifView extends View {

	private Movie movie;
	private Drawable drawable;
	/**
	 * Zero means playback has not started yet; the first unpaused onDraw sets it to the current
	 * uptime.
	 */
	private long movieStart;
	/**
	 * Offset in ms of the frame last drawn, within 0..duration-1.
	 */
	private int currentTime;
	private boolean paused;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMovieResource(int resId) {
		movie = null;
		drawable = null;
		InputStream is = null;
		try {
			is = getResources().openRawResource(resId);
			movie = Movie.decodeStream(is);
		} catch (Throwable e) {
			movie = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		// A decoded movie with no positive width counts as not a GIF. The same resource is then
		// loaded as a Drawable.
		if (movie == null || movie.width() <= 0) {
			movie = null;
			drawable = getResources().getDrawable(resId, getContext().getTheme());
		}
		// Resetting both makes a new resource start from its first frame on the next draw.
		movieStart = 0;
		currentTime = 0;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		if (this.paused == paused) {
			return;
		}
		this.paused = paused;
		if (!paused) {
			// Shifts the start back by the frozen offset. Example: paused at 300 ms and resumed at
			// uptime 10000 gives movieStart 9700, so the next frame is again 300 ms.
			movieStart = SystemClock.uptimeMillis() - currentTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0;
		int h = 0;
		if (movie != null) {
			w = movie.width();
			h = movie.height();
		} else if (drawable != null) {
			w = drawable.getIntrinsicWidth();
			h = drawable.getIntrinsicHeight();
		}
		// With no content both sizes are 0. A Drawable without intrinsic size reports -1, which is
		// clamped to 0 before resolveSize.
		setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec),
				resolveSize(Math.max(h, 0), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			if (!paused) {
				long now = SystemClock.uptimeMillis();
				if (movieStart == 0) {
					movieStart = now;
				}
				// A duration of 0 would make the modulo divide by zero, so 1000 ms is used
				// instead. Example: duration 800 and 2100 ms elapsed gives frame 500.
				int duration = movie.duration() > 0 ? movie.duration() : 1000;
				currentTime = (int) ((now - movieStart) % duration);
			}
			movie.setTime(currentTime);
			canvas.save();
			// Width and height are scaled separately, so the frame fills the view even if the
			// aspect ratio changes.
			float sx = getWidth() / (float) movie.width();
			float sy = getHeight() / (float) movie.height();
			canvas.scale(sx, sy);
			movie.draw(canvas, 0, 0);
			canvas.restore();
			if (!paused) {
				// Schedules the next frame; when paused the loop stops, and setPaused(false)
				// restarts it through invalidate.
				postInvalidateOnAnimation();
			}
		} else if (drawable != null) {
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
	}
}
