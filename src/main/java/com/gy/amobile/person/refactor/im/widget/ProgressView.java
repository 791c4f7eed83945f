package com.gy.amobile.person.refactor.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar over the video recorder: it fills from both ends towards the middle as the recording
 * time (setCurrent, in ms) nears the longest recording.
 */
public class ProgressView extends View {
	/** The longest recording, in ms. */
	public static final int MAX_TIME = 10 * 1000;
	private final Paint paint = new Paint();
	private int current;
	private boolean running;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(0x2E, 0xA7, 0xE0));
	}

	public void setCurrent(int current) {
		this.current = Math.max(0, Math.min(MAX_TIME, current));
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running && current == 0) {
			return;
		}
		float half = getWidth() / 2f * current / MAX_TIME;
		canvas.drawRect(0, 0, half, getHeight(), paint);
		canvas.drawRect(getWidth() - half, 0, getWidth(), getHeight(), paint);
	}
}
